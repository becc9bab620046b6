-- cost codes of an issue or return
SELECT c.CST_CODE AS costcode, c.CST_DESC AS costcodedescription, c.CST_ORG AS costcodeorganization FROM R5COSTCODES c ORDER BY c.CST_CODE
