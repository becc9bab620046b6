-- cost codes
SELECT c.CST_CODE AS costcode, c.CST_DESC AS des_text, c.CST_ORG AS costcodeorganization FROM R5COSTCODES c ORDER BY c.CST_CODE
