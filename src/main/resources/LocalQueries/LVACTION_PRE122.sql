-- action codes
SELECT a.ACC_CODE AS actioncode, a.ACC_DESC AS actiondesc FROM R5ACTIONCODES a ORDER BY a.ACC_CODE
