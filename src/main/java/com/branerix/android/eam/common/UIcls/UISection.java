/*
 * Serializable description of one form section. It holds a name, strings for visibility,
 * editability and connection mode, an ordered list of UIParams fields and a separate list of
 * user-defined fields. Two Boolean flags mark a custom-field section or a user-defined-field
 * section, and CustomFields.getCustomFieldSection sets the first.
 */
package com.branerix.android.eam.common.UIcls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UISection implements Serializable{

    private static final long serialVersionUID = -8974984568962112116L;

    private String secName;
    /**
     * Both lists start empty, so their getters return a non-null list unless a setter stores null.
     */
    private List<UIParams> fieldName = new ArrayList<UIParams>();
    /**
     * getSecHidden and setSecHidden read and write this field, and getSecReadOnly and
     * setSecReadOnly do the same for the next one.
     */
    private String secVisible;
    private String secEditable;
    private String secConMode;
    /**
     * Both flags start as false; a setter can still store null, which would throw if the value
     * were unboxed.
     */
    private Boolean isCustomFieldSection = false;
    private Boolean isUDFSection = false;
    private List<UserDefinedFields.UDF> UDFields = new ArrayList<UserDefinedFields.UDF>();

    public List<UIParams> getFieldName() {
        return fieldName;
    }
    public String getSecHidden() {
        return secVisible;
    }

    public String getSecReadOnly() {
        return secEditable;
    }

    public String getSecConMode()
    {
        return secConMode;
    }

    public String getSecName() {
        return secName;
    }

    public void setFieldName(List<UIParams> fieldName) {
        this.fieldName = fieldName;
    }

    public void setSecName(String secName) {
        this.secName = secName;
    }

    public void setSecHidden(String secVisible) {
        this.secVisible = secVisible;
    }

    public void setSecReadOnly(String secEditable) {
        this.secEditable = secEditable;
    }

    public void setSecConMode (String secConMode)
    {
        this.secConMode = secConMode;
    }



    public List<UserDefinedFields.UDF> getUDFFields () {
        return UDFields;
    }

    public void setUDFFields(List<UserDefinedFields.UDF> UDFFields){
        this.UDFields = UDFFields;
    }

    public Boolean getIsUDFSection () {
        return isUDFSection;
    }

    public void setIsUDFSection (Boolean isUDFSection){
        this.isUDFSection = isUDFSection;
    }


    public Boolean getIsCustomFieldSection (){
        return isCustomFieldSection;
    }

    public void setIsCustomFieldSection (Boolean isCustomField){
        this.isCustomFieldSection = isCustomField;
     }
}
