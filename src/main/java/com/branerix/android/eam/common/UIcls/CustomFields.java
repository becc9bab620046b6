/*
 * Turns a list of custom-field descriptors into UI form metadata, and offers lookup and merge
 * helpers over such lists. getCustomFieldSection sorts the descriptors with CustomFieldComparator,
 * then builds one UISection whose fields come from getUIParams. getUIParams maps each descriptor
 * to a UIParams and stores it back on the descriptor's CFD_CONTROL. The other static helpers
 * search lists by CFD_PROCODE, index them into maps, carry over values from an older list or test
 * for values, and read the session's event and object records for labels. The widget type for RENT
 * fields depends on the global Flags.CONNECTIONMODE at the time of the call.
 */
package com.branerix.android.eam.common.UIcls;

import com.branerix.android.eam.common.config.Flags;
import com.branerix.android.eam.common.model.CustomField;
import com.branerix.android.eam.common.model.R5EVENTS;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.model.SessionData;
import com.branerix.android.eam.common.service.ConnectionMode;
import com.branerix.android.eam.common.struct.LOVData;
import com.branerix.android.eam.common.utils.GenericUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CustomFields {
    /**
     * Type codes matched against a descriptor's CFD_PROTYPE; RENT and CODE steer the widget choice
     * in getUIParams, and RENT also drives cleanUpEntityCustomFields.
     */
    public static String NUM = "NUM";
    public static String RENT = "RENT";
    public static String CODE = "CODE";
    public static String CHAR = "CHAR";
    public static String DATE = "DATE";
    public static String DATI = "DATI";

    public enum CFDType {
        CFDTypeText,
        CFDTypeLOV,
        CFDTypeNumber,
        CFDTypeDate,
        CFDTypeDate1
    }

    public enum CFDEntityType {
        CFDEntityTypeWorkOrder,
        CFDEntityTypeEquipment,
        CFDEntityTypeLocation
    }

    String CFDEntityTypeWorkOrder = "CFDEntityTypeWorkOrder";
    String CFDEntityTypeEquipment = "CFDEntityTypeEquipment";
    String CFDEntityTypeActivity = "CFDEntityTypeLocation";

    /**
     * Maps an entity to its short parameter code: work order gives EVNT, equipment OBJ and
     * location LOC. A null argument throws NullPointerException because equals is called on it.
     */
    public String getEntityParamsForEntity(CFDEntityType entityType) {
        if (entityType.equals(CFDEntityType.CFDEntityTypeWorkOrder))
            return "EVNT";
        else if (entityType.equals(CFDEntityType.CFDEntityTypeEquipment))
            return "OBJ";
        else if (entityType.equals(CFDEntityType.CFDEntityTypeLocation))
            return "LOC";
        return null;
    }

    /**
     * Sorts the caller's list in place, so its order stays changed after the call, and a null list
     * throws NullPointerException from Collections.sort. The result always holds exactly one
     * section, flagged as the custom-field section, whose fields keep the sorted order.
     */
    public static List<UISection> getCustomFieldSection(ArrayList<CustomField> cfDes) {
        Collections.sort(cfDes, new CustomFieldComparator());
        List<UISection> secArray = new ArrayList<UISection>();
        String cfSectionTitle = GenericUtility.getString("Custom Fields");
        UISection cfSection = new UISection();
        cfSection.setSecName(cfSectionTitle);
        cfSection.setIsCustomFieldSection(true);
        cfSection.setFieldName(getUIParams(cfDes));
        secArray.add(cfSection);
        return secArray;
    }

    /**
     * Returns null for a null list and an empty list for an empty one. As a side effect, each
     * descriptor's CFD_CONTROL is replaced by the newly built UIParams, so the descriptors and the
     * returned list share the same objects.
     */
    public static ArrayList<UIParams> getUIParams(ArrayList<CustomField> cfDescArray) {

        ArrayList<UIParams> uiParamsArray = null;
        if (cfDescArray != null) {
            Iterator<CustomField> iterator = cfDescArray.iterator();
            uiParamsArray = new ArrayList<UIParams>();
            while (iterator.hasNext()) {
                CustomField customField = iterator.next();
                customField.CFD_CONTROL = getUIParams(customField);
                uiParamsArray.add(customField.CFD_CONTROL);
            }
        }
        return uiParamsArray;

    }

    /**
     * Picks the widget type in this order. A RENT field becomes plain CHAR when disconnected and
     * LOV-1 otherwise. A non-CODE field with a blank or "-" CFD_PRVLOVTYPE keeps its own
     * CFD_PROTYPE, so NUM stays NUM. A field whose CFD_PRVLOVVALIDATE is "+" becomes LOV-1.
     * Everything else becomes LOV-3, including every CODE field that gets past the RENT check.
     */
    public static UIParams getUIParams(CustomField customField) {
        UIParams uiParams = new UIParams();
        if (GenericUtility.isStringEqual(RENT, customField.CFD_PROTYPE)) {
            if (Flags.CONNECTIONMODE == ConnectionMode.DisconnectedMode) {
                uiParams.setType(UIParams.FIELD_CHAR);
            } else {
                uiParams.setType(UIParams.FIELD_LOV1);
            }

        } else if (!GenericUtility.isStringEqual(CODE, customField.CFD_PROTYPE) &&
                (GenericUtility.isStringBlank(customField.CFD_PRVLOVTYPE) ||
                        GenericUtility.isStringEqual("-", customField.CFD_PRVLOVTYPE))) {
            uiParams.setType(customField.CFD_PROTYPE);
        } else if (GenericUtility.isStringEqual("+", customField.CFD_PRVLOVVALIDATE)) {
            uiParams.setType(UIParams.FIELD_LOV1);
        } else {
            uiParams.setType(UIParams.FIELD_LOV3);
            // Only LOV-3 fields get a lovtype: CHAR for a CHAR prototype and NUM for any other,
            // CODE included.
            if (GenericUtility.isStringEqual("CHAR", customField.CFD_PROTYPE)) {
                uiParams.setLovtype(UIParams.FIELD_CHAR);
            } else
                uiParams.setLovtype(UIParams.FIELD_NUM);
        }
        uiParams.setId(customField.CFD_PROCODE);
        uiParams.setLbl(customField.CFD_PROTEXT);
        // Every custom field is shown editable, optional and visible, with length 80, whatever the
        // descriptor says.
        uiParams.setRo("NO");
        uiParams.setRq("NO");
        uiParams.setLen("80");
        uiParams.setHid("NO");

        return uiParams;
    }

    public LOVData getLOVDataForCFD(CustomField CFDescriptor) {
        LOVData lovData = new LOVData();
        return lovData;
    }


    public static class CustomFieldComparator implements Comparator<CustomField> {
        // Orders fields by class, then class organization, then line number
        @Override
        public int compare(CustomField cfDesc1, CustomField cfDesc2) {

            int hasGreaterLine = compareText(cfDesc1.CFD_APRCLASS, cfDesc2.CFD_APRCLASS);
            if (hasGreaterLine == 0) {
                hasGreaterLine = compareText(cfDesc1.CFD_APRCLASSORG, cfDesc2.CFD_APRCLASSORG);
            }
            if (hasGreaterLine == 0) {
                Integer line1 = Integer.valueOf(cfDesc1.CFD_LINE);
                Integer line2 = Integer.valueOf(cfDesc2.CFD_LINE);
                hasGreaterLine = line1.compareTo(line2);
            }
            return hasGreaterLine;
        }

        /**
         * Orders two strings while allowing nulls: two nulls are equal, a null ranks below any
         * string, and otherwise natural String order applies.
         */
        private static int compareText(String a, String b) {
            if (a == null) {
                return b == null ? 0 : -1;
            }
            if (b == null) {
                return 1;
            }
            return a.compareTo(b);
        }
    }

    /**
     * Scans the list in order and returns the first descriptor whose CFD_PROCODE matches; a null
     * list or no match gives null.
     */
    public static CustomField getCustomField(ArrayList<CustomField> cfDescriptors, String cfFieldCode) {
        CustomField desiredCF = null;
        if (cfDescriptors != null) {
            Iterator<CustomField> itr = cfDescriptors.iterator();
            while (itr.hasNext()) {
                CustomField cFDescriptor = itr.next();
                if (GenericUtility.isStringEqual(cfFieldCode, cFDescriptor.CFD_PROCODE)) {
                    desiredCF = cFDescriptor;
                    break;
                }
            }
        }
        return desiredCF;
    }

    /**
     * Sets blank values of RENT fields to null and leaves every other type untouched. The value is
     * cast to String, so a RENT field holding another type throws ClassCastException.
     */
    public static void cleanUpEntityCustomFields(ArrayList<CustomField> entityCFArray) {
        if (entityCFArray != null) {
            for (CustomField entityCF : entityCFArray) {
                if (GenericUtility.isStringEqual(RENT, entityCF.CFD_PROTYPE) &&
                        GenericUtility.isStringBlank((String) entityCF.getCustomFieldValue())) {
                    entityCF.setCustomFieldValue(null, true);
                }
            }
        }
    }

    /**
     * Uses the same first-match scan as getCustomField but returns the position. Null means no
     * match or a null list, so callers must check for null before unboxing.
     */
    public static Integer getCustomFieldIndex(ArrayList<CustomField> customFields, String cfFieldCode) {
        Integer desiredIndex = null;
        if (customFields != null) {
            Iterator<CustomField> itr = customFields.iterator();
            int index = 0;
            while (itr.hasNext()) {
                CustomField cFDescriptor = itr.next();
                if (GenericUtility.isStringEqual(cfFieldCode, cFDescriptor.CFD_PROCODE)) {
                    desiredIndex = index;
                    break;
                }
                index++;
            }
        }
        return desiredIndex;
    }

    /**
     * Keys descriptors by CFD_PROCODE. When codes repeat, the last one in the list wins because
     * put overwrites earlier entries. A null list gives a null map, which callers test for.
     */
    private static HashMap<String, CustomField> getCustomFieldsMap(ArrayList<CustomField> customFields) {


        HashMap<String, CustomField> customFieldsMap = null;

        if (customFields != null) {
            customFieldsMap = new HashMap<String, CustomField>(customFields.size());

            for (CustomField customField : customFields) {
                customFieldsMap.put(customField.CFD_PROCODE, customField);
            }
        }
        return customFieldsMap;
    }

    /**
     * Some fields in the second list have a code that also appears in the first list with a
     * non-null value; for each of these, the old descriptor object itself replaces the new one.
     * Fields with no old counterpart, or whose old value is null, stay as they are. Calling set
     * while iterating leaves the list's size unchanged, so the loop does not fail. A null second
     * list throws NullPointerException.
     */
    public static void retainCustomFieldValuesIfAlreadyExists(ArrayList<CustomField> existingCustomFields,
                                                              ArrayList<CustomField> customFieldsToRetain) {
        HashMap<String, CustomField> map = getCustomFieldsMap(existingCustomFields);

        int index = 0;
        for (CustomField customField : customFieldsToRetain) {
            String customFieldCode = customField.CFD_PROCODE;
            if (map != null && map.containsKey(customFieldCode)) {

                CustomField oldCustomField = map.get(customFieldCode);
                Object oldValue = oldCustomField.getCustomFieldValue();
                if (oldValue != null) {
                    customFieldsToRetain.set(index, oldCustomField);
                }
            }
            index++;
        }
    }

    /**
     * Skips every current field whose code appears in the second list, and returns true as soon as
     * any other current field holds a non-null value. A null current list gives false, and a null
     * second list means no field is skipped.
     */
    public static Boolean isCustomFieldDataCleared(ArrayList<CustomField> currentCustomFields,
                                                   ArrayList<CustomField> noDataCustomFields) {

        Boolean isCustomFieldDataCleared = false;

        HashMap<String, CustomField> map = null;

        if (noDataCustomFields != null) {
            map = getCustomFieldsMap(noDataCustomFields);
        }

        if (currentCustomFields != null) {
            for (CustomField customField : currentCustomFields) {
                if (map != null && map.containsKey(customField.CFD_PROCODE)) {
                    continue;
                }
                if (customField.getCustomFieldValue() != null) {
                    isCustomFieldDataCleared = true;
                    break;
                }
            }
        }
        return isCustomFieldDataCleared;
    }

    /**
     * Reads only records whose additionalFields contain the value R5EVENTS, casting them to
     * R5EVENTS; any other record gives null. For a matching field, text wins over numeric and
     * numeric over date. A match whose three values are all blank does not stop the scan, so a
     * later entry with the same code can still supply a value.
     */
    public static String ifValueExist(RecordData item, String fieldCode) {
        String responseString = null;
        List<CustomField> customFieldList = null;
        if (item.additionalFields.containsValue("R5EVENTS")) {
            R5EVENTS EventItem = (R5EVENTS) item;
            customFieldList = EventItem.EVT_CUSTOMFIELDS;
        }
        if (customFieldList != null) {
            for (int j = 0; j < customFieldList.size(); j++) {
                if (customFieldList.get(j).CFD_PROCODE.equals(fieldCode)) {
                    CustomField cf = customFieldList.get(j);
                    if (!GenericUtility.isStringBlank(cf.CFD_PRVTEXTFIELD)) {
                        responseString = cf.CFD_PRVTEXTFIELD;
                    } else if (!GenericUtility.isStringBlank(cf.CFD_PRVNUMERICVALUE)) {
                        responseString = cf.CFD_PRVNUMERICVALUE;
                    } else if (cf.CFD_PRVDATEVALUE != null && !GenericUtility.isStringBlank(cf.CFD_PRVDATEVALUE.toString())) {
                        responseString = cf.CFD_PRVDATEVALUE.toString();
                    }
                    if (responseString != null) {
                        break;
                    }
                }
            }

        }
        return responseString;
    }

    /**
     * Matches the table name against R5EVENTS and R5OBJECTS, ignoring case, and reads the
     * descriptor list from the session's current event or object. Any other name leaves the list
     * null, so the label is null; a field code that is not found also gives null.
     */
    public static String getCustomFieldLabel(String tableName, String CFD_PROCODE) {
        ArrayList<CustomField> utfScreens = null;
        String CFD_PROCODE_LABEL = null;

        if ("R5EVENTS".equalsIgnoreCase(tableName)) {
            utfScreens = SessionData.getInstance().getR5Events().EVT_CUSTOMFIELDS;
        } else if ("R5OBJECTS".equalsIgnoreCase(tableName)) {
            utfScreens = SessionData.getInstance().getR5objects().OBJ_CUSTOMFIELDS;
        }

        CustomField customField = CustomFields.getCustomField(utfScreens, CFD_PROCODE);

        if (customField != null)
            CFD_PROCODE_LABEL = customField.CFD_PROTEXT;

        return CFD_PROCODE_LABEL;
    }
}
