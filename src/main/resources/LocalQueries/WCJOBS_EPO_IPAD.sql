-- inspection results of the work order :param.workordernum
SELECT p.*, p.EPO_LINE AS sequencenumber, p.EPO_OBJECT AS equipmentcode, p.EPO_ASPECT AS aspect,
  p.EPO_POINT AS pointcode, p.EPO_POINTTYPE AS pointtypecode, p.EPO_CODE AS inspectioncode
FROM R5EVENTPOINTS p
WHERE p.EPO_EVENT = :param.workordernum
ORDER BY p.EPO_LINE
