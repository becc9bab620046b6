-- lines of a physical inventory (filters STL_TRANS, STL_PART, STL_PART_DESC)
SELECT l.*, l.STL_TRANS AS tra_code
FROM R5STOCKTAKELINES l
ORDER BY l.STL_LINE
