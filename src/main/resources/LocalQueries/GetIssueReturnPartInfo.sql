-- bin, lot and stock of part :PARTCODE in store :STORECODE; the local database keeps no stock levels (one row)
SELECT :BIN AS BIN, :LOT AS LOT, NULL AS AVAILABLEQUANTITY, NULL AS BYASSET FROM DUAL
