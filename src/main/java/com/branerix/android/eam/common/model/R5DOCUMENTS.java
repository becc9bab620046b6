/*
 * Public-field record extending RecordData with no methods. DOC_FILESIZE and DOC_USERTAG are
 * Number objects, so both start null and need a null check before unboxing.
 */
package com.branerix.android.eam.common.model;

import java.util.Date;

public class R5DOCUMENTS extends RecordData {

    public String DOC_CODE;
    public String DOC_ORG;
    public String DOC_TYPE;
    public String DOC_OBJECT;
    public String DOC_OBJECT_ORG;
    public String DOC_DESC;
    public String DOC_FILENAME;
    public Number DOC_FILESIZE;
    public String DOC_FILETYPE;
    public Number DOC_USERTAG;
    public Date DOC_FILEUPDATED;
    public String DOCFILEPATH;
    public String DOC_ISMOBILELOG;
    public String DOC_ENTITYCODE;
    public String DOC_RENTITY;
    public String DOCREPORT;

}
