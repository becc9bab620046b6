/*
 * Defines the shared controller base for the tablet's functional screens. It holds a screen
 * configuration, a screen ID, a function type and an observer. Field-level calls (readonly,
 * required, hidden, UDF) go straight to mScreenConfig, which this class never assigns, so a
 * subclass must set it before any of them run. Validation and default-value logic reads the public
 * fields of getRecordData() by reflection and matches them to configured UIParams by name. Results
 * and errors go back to the observer through notify().
 */
package com.branerix.android.eam.tablet.controller;

import com.branerix.android.eam.common.UIcls.ScreenConfig;
import com.branerix.android.eam.common.UIcls.UIParams;
import com.branerix.android.eam.common.UIcls.UISection;
import com.branerix.android.eam.common.UIcls.UserDefinedFields;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.struct.LOVData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.common.utils.Logger;
import com.branerix.android.eam.tablet.Utility;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

/*
 * Base Class for all the functional class
 */
public abstract class EAMBaseController {
    /**
     * Receives every notification this controller sends; it is passed as is to Utility.notify.
     */
    public Object observer;
    /**
     * Key passed to PermissionsController by canInsert, canUpdate and canDelete; subclasses set
     * it, as EquipmentCommentsDataController does in its constructor.
     */
    public String mFunctionType = null;
    protected ScreenConfig mScreenConfig;

    /**
     * Screen identifier that loadScreenConfig hands to the screen configuration.
     */
    protected String       mScreenID;

    /**
     * Notification kinds sent to the observer: a plain refresh with no data, or a field error with
     * a field-id-to-message map.
     */
    public enum RecordViewNotificationType {

        refreshRecordView,
        showRecordViewError
    }

    public abstract RecordData getRecordData();

    /**
     * Returns null unless a subclass overrides it.
     */
    public HashMap<String, String> getSpecialFieldMap() {
        return null;
    }

    /**
     * Needs mScreenConfig to be set, like every delegating method below.
     */
    public List<UISection> getScreenConfig() {
        return mScreenConfig.getScreenConfig();
    }

    /**
     * Load the screen configuration for the current screen
     *
     * @param udfEntityType
     * @throws Exception
     */
    public void loadScreenConfig(final UserDefinedFields.UDFEntityType udfEntityType) throws Exception {

        mScreenConfig.loadScreenConfig(mScreenID, udfEntityType);
    }

    public void screenConfigParseCompleted(String entityName) throws Exception {

        mScreenConfig.screenConfigParseCompleted(entityName);
    }

    public List<UISection> getUIsection() throws Exception {
        return null;
    }

    /**
     * Assigning default values to record object
     */
    protected void assignDefaultValues() {
        // Walks only the public fields of the record, inherited ones included, and sets each one
        // whose name has a configured field with a non-empty default.
        Class<?> cls = null;
        RecordData recordData = getRecordData();
        cls = recordData.getClass();
        Field fields[] = cls.getFields();
        for (Field field : fields) {
            String fldName = field.getName();
            UIParams uiParams = mScreenConfig.findField(fldName);
            if (uiParams == null) {
                continue;
            }
            String fld_defval = uiParams.getDef();
            if (!GenericUtility.isEmptyString(fld_defval)) {
                try {
                    // For DATE and DATI fields the default "*" means the current organisation
                    // date; any other default is parsed as a date string.
                    if (uiParams.getType().equals("DATE") ||
                            uiParams.getType().equals("DATI")) {
                        if (fld_defval.equals("*")) {
                            field.set(recordData, GenericUtility.currentOrgDate());
                        }
                        else {
                            field.set(recordData, GenericUtility.getStr_Dt(fld_defval));
                        }

                    }
                    else {
                        // Only fields declared exactly as Number are parsed numerically, so a
                        // default of "5" stores the Double 5.0; every other field type receives
                        // the raw string.
                        if (field.getType() == Number.class) {
                            field.set(recordData, Double.parseDouble(fld_defval));
                        }
                        else {
                            field.set(recordData, fld_defval);
                        }

                    }
                }
                catch (Exception e) {
                    // A parse failure or a type mismatch on set is logged and the loop goes on
                    // with the next field, leaving that one unchanged.
                    Logger.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Validations for insertion mode
     *
     * @param errorMsg
     * @return
     */
    public Boolean canInsert(StringBuilder errorMsg) {
        // Reads the insert flag for mFunctionType; errorMsg is optional and, when given, the
        // message is appended to what it already holds.
        Boolean isPermission = PermissionsController.getPermissions(mFunctionType).insert;
        if (!isPermission) {
            if (errorMsg != null) {
                errorMsg.append(GenericUtility.getString("You do not have permission to perform this function."));
            }
        }
        return isPermission;
    }

    /**
     * Validations for updation mode
     *
     * @param errorMsg
     * @return Boolean
     */
    public Boolean canUpdate(StringBuilder errorMsg) {
        // Same pattern as canInsert, using the update flag.
        Boolean isPermission = PermissionsController.getPermissions(mFunctionType).update;
        if (!isPermission) {
            if (errorMsg != null) {
                errorMsg.append(GenericUtility.getString("You do not have permission to perform this function."));
            }
        }
        return isPermission;
    }

    /**
     * Validations for deletion mode
     *
     * @param errorMsg
     * @return Boolean
     */
    public Boolean canDelete(StringBuilder errorMsg) {
        // Same pattern as canInsert, using the delete flag.
        Boolean isPermission = PermissionsController.getPermissions(mFunctionType).delete;
        if (!isPermission) {
            if (errorMsg != null) {
                errorMsg.append(GenericUtility.getString("You do not have permission to perform this function."));
            }
        }
        return isPermission;
    }

    /**
     * Set field readonly
     *
     * @param fieldname
     * @param val
     * @void
     */
    public void setFieldReadonly(String fieldname, boolean val) {
        mScreenConfig.setFieldReadonly(fieldname, val);
    }

    /**
     * Set field required
     *
     * @param fieldname
     * @param val
     * @void
     */
    public void setFieldRequired(String fieldname, boolean val) {
        mScreenConfig.setFieldRequired(fieldname, val);
    }

    /**
     * Set Field required, passing the ignore flag on to the screen config
     *
     * @param fieldname
     * @param val
     * @param ignore
     */
    public void setFieldRequired(String fieldname, boolean val, boolean ignore) {
        mScreenConfig.setFieldRequired(fieldname, val, ignore);
    }

    /**
     * Set field Hidden
     *
     * @param fieldname
     * @param val
     * @void
     */
    public void setFieldHidden(String fieldname, boolean val) {
        mScreenConfig.setFieldHidden(fieldname, val);
    }

    /**
     * Set section Hidden
     *
     * @param sectionname
     * @param isHidden
     */
    public void setSectionHidden(String sectionname, boolean isHidden) {
        mScreenConfig.setSectionHidden(sectionname, isHidden);
    }

    /**
     * Enable/Disable all fields for given values of enableFlag
     *
     * @param enableFlag
     */
    public void enableDisableAllFields(boolean enableFlag) {
        mScreenConfig.enableDisableAllFields(enableFlag);
    }

    /**
     * Ask the observer to refresh the record view
     */
    public void refreshRecordView() {
        // Sends no data, only the refresh type.
        notify(null, RecordViewNotificationType.refreshRecordView);
    }

    /**
     * Show Field Error
     *
     * @param fieldid
     * @param errorMsgs
     * @return void
     */
    public void showFieldError(String fieldid, String errorMsgs) {
        // Packs the single field id and its message into a one-entry map for the
        // showRecordViewError notification.
        HashMap<String, Object> dataObj = new HashMap<String, Object>();
        dataObj.put(fieldid, errorMsgs);
        notify(dataObj, RecordViewNotificationType.showRecordViewError);
    }

    /**
     * Set the UDF data.
     *
     * @param fieldid
     * @return UDF
     */
    public UserDefinedFields.UDF setUDFData(String fieldid) {
        return mScreenConfig.setUDFData(fieldid);
    }

    /**
     * Set list of UDF data
     *
     * @return List<UserDefinedFields.UDF>
     */
    public List<UserDefinedFields.UDF> setListUDFData() {
        return mScreenConfig.setListUDFData();
    }

    /**
     * Update field value
     *
     * @param fieldId
     */
    public void updateFieldValue(String fieldId, String[] value) {

    }

    /**
     * Enable/Disable UDF fields for given values of enableFlag
     *
     * @param enableFlag
     */
    public void enableDisableUDFFields(boolean enableFlag) {
        mScreenConfig.enableDisableUDFFields(enableFlag);
    }

    /**
     * DisableCustom fields
     *
     * @param enableFlag
     */
    public void enableDisableCustomFields(boolean enableFlag) {
        mScreenConfig.enableDisableCustomFields(enableFlag);
    }

    /**
     * Validate fields
     *
     * @return
     */
    public Boolean validateFields() {
        // Returns null unless a subclass overrides it.
        return null;
    }

    /**
     * Check every configured field for a missing required value; shows an error
     * on the first such field and returns false.
     */
    public Boolean validateInputForRequiredFields() {
        RecordData recordData = getRecordData();
        Class<?> cls = null;
        Object fld_value = null;
        Boolean fld_status = false;
        Boolean fld_success = false;

        cls = recordData.getClass();
        // Fields are fetched once and reused for every configured item below.
        Field fields[] = cls.getFields();

        // Scans sections and their fields in configuration order, so the first missing field found
        // is the only one reported.
        for (int count = 0; count < mScreenConfig.getScreenConfig().size(); count++) {
            UISection uiSection = (UISection) mScreenConfig.getScreenConfig().get(count);
            List<UIParams> fieldList = uiSection.getFieldName();
            for (int field_cnt = 0; field_cnt < fieldList.size(); field_cnt++) {
                UIParams uiParams = (UIParams) fieldList.get(field_cnt);
                String itemId = uiParams.getId();
                fld_status = false;
                for (Field field : fields) {
                    String fldName = field.getName();
                    // Configured ids must equal a public field name exactly, case included, to be
                    // read from the record.
                    if (itemId.equals(fldName)) {
                        try {
                            fld_value = field.get(recordData);
                            fld_status = true;
                            break;
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (!fld_status) {
                    // Ids with no matching public field are looked up in the record's
                    // additionalFields map instead.
                    fld_value = recordData.additionalFields.get(itemId);
                }
                // checkValue returns true when the value counts as missing, which triggers the
                // error and stops the scan.
                fld_success = checkValue(uiParams, fld_value);
                if (fld_success) {
                    showFieldError(itemId, GenericUtility.getString("Please enter data."));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only fields with Rq "YES" that are not Hid "YES" are checked; BOOL fields are never treated
     * as missing. Date and time types are missing only when null. Other types are missing when
     * null or an empty String, so a required CHAR field holding "" returns true, while any
     * non-String value counts as present.
     */
    private boolean checkValue(UIParams uiParams, Object fld_value) {
        Boolean fld_success = false;
        if (GenericUtility.isStringEqual("YES", uiParams.getRq()) && !GenericUtility.isStringEqual("YES", uiParams.getHid())) {
            try {
                if (!GenericUtility.isStringEqual("BOOL", uiParams.getType())) {
                    if (GenericUtility.isStringEqual("DATE", uiParams.getType()) ||
                            GenericUtility.isStringEqual("DATI", uiParams.getType()) ||
                            GenericUtility.isStringEqual("TIME", uiParams.getType())) {
                        if (fld_value == null) {
                            fld_success = true;
                        }
                    }
                    else {
                        if (fld_value == null) {
                            fld_success = true;
                        }
                        else if (fld_value.getClass().equals(String.class)) {
                            String str_value = (String) fld_value;
                            if (GenericUtility.isStringEqual("", str_value)) {
                                fld_success = true;
                            }
                        }
                    }
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fld_success;
    }

    /**
     * data may be null, as in refreshRecordView.
     */
    public void notify(HashMap<String, Object> data, Enum notifyType) {
        Utility.notify(observer, data, notifyType);
    }

    /**
     * Get the LOV data for a LOOK UP TYPE
     *
     * @param lovName
     * @return GridData
     */
    public GridData getLOVDBData(String lovName) {
        return null;
    }

    /**
     * Get the LOV data Source
     *
     * @param lovName
     * @return LOVData
     */
    public LOVData getLOVDataSource(String lovName) {
        return null;
    }

    public HashMap<String, Object> getPickerData(String lovName) {
        return null;
    }

}
