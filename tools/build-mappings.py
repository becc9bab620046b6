#!/usr/bin/env python3
# Writes the request mappings that XMLDecoder reads (and the server replacement reads to understand requests):
#   src/main/resources/ModelMappings/<Model>.json   {"add","get","sync","delete"} -> operation names
#   src/main/resources/XMLMappings/<Op>.json        request: {"rootPath","template","fields":[{"name","path","type"}]}
#   src/main/resources/XMLMappings/<Op>_Result.json response: {"rootPath","fields"}
# One shape for every operation: the request body is <Op> with one child element per field (a model field for
# add/sync/delete, a request parameter for get and run requests); the response body is <Op_Result> holding one
# <RECORD> per result, with one child element per field. STRING is text, DATE is YEAR/MONTH/DAY/HOUR/MINUTE/
# SECOND/SUBSECOND/TIMEZONE, NUMBER is VALUE/NUMOFDEC/SIGN/UOM, CustomField is a list of <CUSTOMFIELD> elements.
# Field types of models come from the model classes. Run: python3 tools/build-mappings.py
import json, os, re

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
MODELS = os.path.join(ROOT, 'src/main/java/com/branerix/android/eam/common/model')
OUT = os.path.join(ROOT, 'src/main/resources')

# model: operation base name, get parameters, result fields of add/sync/delete
MODEL_OPS = {
    'R5EVENTS': ('WorkOrder', 'JOBNUM ORGANIZATIONCODE', 'JOBNUM'),
    'R5EVENTSMEC': ('WorkOrderEquipment', 'JOBNUM ORGANIZATIONCODE', 'JOBNUM'),
    'R5EVENTSHOSPITALITY': ('WorkOrderHospitality', 'JOBNUM ORGANIZATIONCODE', 'JOBNUM'),
    'R5ACTIVITIES': ('Activity', 'JOBNUM ORGANIZATIONCODE ACTIVITYCODE', 'JOBNUM ACT_ACT'),
    'R5BOOKEDLABOR': ('LaborBooking', 'JOBNUM ORGANIZATIONCODE ACTIVITYCODE BOOID', 'BOOID'),
    'R5MATLPARTS': ('WorkOrderPart', 'JOBNUM ORGANIZATIONCODE ACTIVITYCODE PARTCODE PARTID_ORGANIZATIONID_ORGANIZATIONCODE '
                    'MATERIALLISTPARTLINENUM', 'MTLCODE MTLREVISION'),
    'R5ADDCOSTS': ('WorkOrderAdditionalCost', 'JOBNUM ORGANIZATIONCODE MISCODE', 'MISCODE'),
    'R5EVENTPOINTS': ('Inspection', 'JOBNUM EVENTPOINTCODE', 'EVENTPOINTID'),
    'R5ADDETAILS': ('Comment', 'ADD_ENTITY ADD_TYPE ADD_CODE ADD_LINE', 'ENTITYCOMMENTID_LINENUM'),
    'R5DOCUMENTS': ('Document', 'RENTITY PREFIX CODEVALUE ORGVALUE', 'DOC_CODE'),
    'R5OBJECTS': ('Asset', 'OBJ_CODE OBJ_ORG', 'OBJ_CODE'),
    'R5POSITIONEQUIPMENT': ('PositionEquipment', 'OBJ_CODE OBJ_ORG', 'OBJ_CODE'),
    'R5SYSTEMEQUIPMENT': ('SystemEquipment', 'OBJ_CODE OBJ_ORG', 'OBJ_CODE'),
    'R5LOCATION': ('Location', 'OBJ_CODE OBJ_ORG', 'OBJ_CODE'),
    'R5FLEXSQL': ('FlexSQL', 'FLX_TABLE FLX_TRIGGER FLX_SEQ', 'FLX_TABLE FLX_TRIGGER FLX_SEQ'),
    'R5ACTCHECKLISTS': ('ActivityChecklist', 'ACK_CODE', 'CHECKLISTCODE'),
    'R5INSPECTIONTASKS': ('InspectionTask', 'JOBNUM ACTIVITYCODE', 'CHECKLISTCODE'),
    'R5CHECKLISTPERFORM': ('ChecklistPerform', 'JOBNUM ACTIVITYCODE', 'JOBNUM ACTIVITYCODE'),
    'R5CHECKLISTREVIEW': ('ChecklistReview', 'JOBNUM ACTIVITYCODE', 'JOBNUM ACTIVITYCODE'),
    'R5CHECKLISTCREATEWO': ('ChecklistCreateWO', 'JOBNUM ACTIVITYCODE', 'JOBNUM ACTIVITYCODE'),
    'R5STOCKTAKELINES': ('PhysicalInventoryLine', 'STL_TRANS STL_LINE', 'STL_TRANS STL_LINE STL_UPDATECOUNT'),
    'R5ASSETINVENTORYRESULTS': ('AssetInventoryResult', 'AIR_SESSIONID AIR_OBJ AIR_OBJ_ORG', 'AIR_SESSIONID AIR_OBJ AIR_OBJ_ORG'),
    'R5ASSETCNA': ('AssetInventoryNewAsset', 'AIR_SESSIONID AIR_OBJ AIR_OBJ_ORG', 'AIR_SESSIONID AIR_OBJ AIR_OBJ_ORG'),
    'R5ISSUERETURNTRANSACTIONS': ('IssueReturnTransaction', 'TRA_CODE', 'TRANSACTIONID_TRANSACTIONCODE'),
    'R5DEVICE': ('Device', 'PRINTERCODE DESCRIPTION', 'PRINTERCODE'),
    'R5MAPSCONSENT': ('MapsConsent', 'MCT_APPID MCT_USERID MCT_DEVICEID MCT_PRODUCT', 'MCT_APPID MCT_USERID MCT_DEVICEID MCT_PRODUCT'),
    'R5MOBILEPNREGISTRY': ('PushRegistration', 'MPN_USER MPN_DEVICEID', 'MPN_USER MPN_DEVICEID'),
}

# run requests: request parameters, result fields (name[:DATE|NUMBER|CustomField], STRING when untyped)
RUN_REQUESTS = {
    'AddDocumentAssociation': ('DOC_TYPE DOC_RENTITY DOCUMENTENTITY_DOCUMENTENTITYID_CODE DOCUMENTENTITY_DOCUMENTENTITYID_DOCUMENT', 'DOC_CODE'),
    'AddPrinter': ('PRINTERCODE PRINTERDESC ORGANIZATIONCODE DESTINATION TYPECODE NOTUSED', 'PRINTERCODE'),
    'AfterDownloadCompleted': ('TABLENAME sessioncolumn DateCreatedColumn SESSION is_downalod_complete', 'SESSION'),
    'GetActivityDefault': ('JOBNUM ORGANIZATIONCODE ACTIVITYCODE',
                           'ACTIVITYDEFAULT_ACTIVITYCODE ACTIVITYDEFAULT_ACTIVITYSTARTDATE:DATE ACTIVITYDEFAULT_ACTIVITYENDDATE:DATE '
                           'ACTIVITYDEFAULT_COMPLETED ACTIVITYDEFAULT_HEADER_OBJECT ACTIVITYDEFAULT_HEADER_OBJECT_ORG '
                           'ACTIVITYDEFAULT_LINEARREFUOM ACTIVITYDEFAULT_PERSONS ACTIVITYDEFAULT_WARRANTY '
                           + ' '.join('WORKORDEREXT_' + k for k in 'HAS_DEPARTMENT_SECURITY IS_WORKREQUEST IS_COMPLETED JTAUTH_CAN_UPDATE JTAUTH_CAN_DELETE'.split())),
    'DownloadAttachment': ('DOCUMENTCODE FILENAME', 'FILE FILENAME DOCUMENTCODE CHUNKSIZE'),
    'GetActivityWarranty': ('JOBNUM ORGANIZATIONCODE SYSLEVEL SYSLEVEL_NN_C2 SYSLEVEL_NN_C3 ASMLEVEL ASMLEVEL_NN_C2 COMPLEVEL '
                            'REASONFORREPAIR', 'WARRANTY'),
    'GetAssetEquipmentByProfile': ('OBJ_PROFILE OBJ_PROFILE_ORG',
                                   'OBJ_DESC OBJ_CLASS OBJ_CLASS_ORG OBJ_CATEGORY OBJ_CRITICALITY OBJ_MANUFACT OBJ_MANUFACTMODEL '
                                   'OBJ_MRC OBJ_PART OBJ_PART_ORG OBJ_SERIALNO OBJ_STATUS OBJ_STATUS_DESC OBJ_STORE OBJ_VALUE '
                                   'OBJ_CUSTOMFIELDS:CustomField'),
    'GetAssetEquipmentDefault': ('ORGANIZATIONCODE EQUIPMENTCODE OBJ_CODE OBJ_DESC OBJ_ORG', 'OBJ_ORG OBJ_STATUS OBJ_COMMISS:DATE'),
    'GetAssetInventoryResultAssetDefault': ('AIR_SESSIONID usergrp',
                                            'AIR_ORGANIZATION AIR_STATUS AIR_TYPE AIR_COMMISSIONDATE:DATE AUTONUMBER MULTIORG'),
    'GetAssetParentHierarchy': ('ORGANIZATIONCODE EQUIPMENTCODE OBJ_CODE OBJ_DESC OBJ_ORG',
                                'OBJ_PARENTTYPE OBJ_POSITIONTYPE ' + ' '.join(
                                    '%s_%s_%s' % (g, k, s) for g, ks in (
                                        ('AssetDependency', ('DEPENDENTASSET', 'NONDEPENDENTPOSITION')),
                                        ('PositionDependency', ('DEPENDENTPOSITION', 'NONDEPENDENTASSET')),
                                        ('LocationDependency', ('DEPENDENTLOCATION', 'NONDEPENDENTASSET', 'NONDEPENDENTPOSITION')),
                                        ('NonDependentParents', ('NONDEPENDENTASSET', 'NONDEPENDENTPOSITION')))
                                    for k in ks for s in ('CODE', 'ORG', 'COSTROLLUP'))),
    'GetCustomFields': ('ENTITYNAME ORGANIZATIONCODE CLASSCODE CLASSORG CATEGORYCODE EQUIPCODE OBJ_OBRTYPE REQTYPE VALUECODE',
                        'USERDEFINEDAREA:CustomField LINEARREFUOM EVT_FROMPOINT_UPLOAD:NUMBER'),
    'GetDepartment': ('DEPARTMENTID_DEPARTMENTCODE DEPARTMENTID_ORGANIZATIONID_ORGANIZATIONCODE', 'STOREID_STORECODE'),
    'GetEquipmentDocumentAssociation': ('PREFIX RENTITY CODEVALUE ORGVALUE',
                                        'DOC_CODE DOC_DESC DOC_FILENAME DOC_FILETYPE DOC_TYPE'),
    'GetFlexSQLDefault': ('', 'FLX_ACTIVE FLX_MUSTEXIST FLX_ABORTONFAILURE FLX_REVERSERETURN'),
    'GetGroupsList': ('GROUPTYPE', 'CODE DESC'),
    'GetInspectionsForWorkOrderDefault': ('JOBNUM ORGANIZATIONCODE EVENTPOINTCODE',
                                          'INSPECTIONSEQUENCENUMBER:NUMBER ORGANIZATIONID_ORGANIZATIONCODE '
                                          'WORKORDEREXT_HAS_DEPARTMENT_SECURITY WORKORDEREXT_IS_COMPLETED '
                                          'WORKORDEREXT_IS_WORKREQUEST WORKORDEREXT_JTAUTH_CAN_DELETE WORKORDEREXT_JTAUTH_CAN_UPDATE'),
    'GetIssueReturnPartInfo': ('PARTCODE PARTORGANIZATIONCODE STORECODE ORGANIZATIONCODE BIN LOT ISSUERETURNTYPE',
                               'AVAILABLEQUANTITY BIN LOT BYASSET'),
    'GetLaborBookingDefault': ('JOBNUM ORGANIZATIONCODE ACTIVITYCODE',
                               'ACTIVITY_ACTIVITYID_ACTIVITYCODE ACTIVITY_DEPARTMENTID_DEPARTMENTCODE ACTIVITY_TRADEID_TRADECODE '
                               'OCCUPATIONTYPE_OCCUPATIONTYPECODE IS_BOOPLAN_ON '
                               + ' '.join('WORKORDER_WORKORDEREXT_' + k for k in
                                          'HAS_DEPARTMENT_SECURITY IS_WORKREQUEST IS_COMPLETED JTAUTH_CAN_UPDATE JTAUTH_CAN_DELETE IS_MULTI_EQUIP_PARENT HAS_MULTI_CHILD_CLOSED ALL_MULTI_CHILD_CLOSED'.split())),
    'GetScreenDesign': ('CFS_CODE CFS_GROUP CFS_USER',
                        'CFS_CODE CFS_GROUP CFS_USER CFS_COMPTYPE CFS_XMLCONFIG CFS_CONFIG CFS_DESK CFS_UPDATED:DATE'),
    'GetWOEquipLinearDetails': ('control.org EQUIPMENTCODE EQUIPORG',
                                'LINEARREFUOM EVT_FROMPOINT_UPLOAD:NUMBER EVT_FROMREFDESC EVT_FROMGEOREF EVT_TOPOINT_UPLOAD:NUMBER '
                                'EVT_TOREFDESC EVT_TOGEOREF EVT_INSPECTIONDIRECTION EVT_FLOW'),
    'GetWorkOrderActivityCheckListDefault': ('JOBNUM ORGANIZATIONCODE ACTIVITYCODE',
                                             'ACTIVITYCODE TASKCODE TASKDESCRIPTION TASKREVISION HAS_DEPARTMENT_SECURITY '
                                             'JTAUTH_CAN_UPDATE PERFORMEDBYUSERCODE PERFORMEDBYSIGNATURETYPE PBSIGNATURETYPE '
                                             'REVIEWEDBYUSERCODE REVIEWEDBYSIGNATURETYPE RBSIGNATURETYPE'),
    'GetWorkOrderAdditionalCostsDefault': ('JOBNUM ORGANIZATIONCODE MISCODE',
                                           'CREATEDDATE:DATE COSTTYPEID_COSTTYPECODE CURRENCYCODE WORKORDEREXT_HAS_DEPARTMENT_SECURITY '
                                           'WORKORDER_WORKORDEREXT_HAS_DEPARTMENT_SECURITY WORKORDEREXT_IS_COMPLETED '
                                           'WORKORDEREXT_IS_MULTI_EQUIP_PARENT WORKORDEREXT_IS_WORKREQUEST WORKORDEREXT_JTAUTH_CAN_DELETE '
                                           'WORKORDEREXT_JTAUTH_CAN_INSERT WORKORDEREXT_JTAUTH_CAN_UPDATE '
                                           'WORKORDEREXT_ALL_MULTI_CHILD_CLOSED WORKORDEREXT_HAS_MULTI_CHILD_CLOSED'),
    'GetWorkOrderDefault': ('JOBNUM ORGANIZATIONCODE',
                            'JOBNUM ORGANIZATIONID_ORGANIZATIONCODE STATUS_STATUSCODE TYPE_TYPECODE REQUESTEDBY_PERSONCODE '
                            'ENTEREDBY TARGETDATE:DATE SCHEDEND:DATE REPORTED:DATE'),
    'GetWorkOrderEquipmentDefault': ('JOBNUM ORGANIZATIONCODE',
                                     'HAS_DEPARTMENT_SECURITY ISWORKORDERRELEASED IS_SCHEDULING JTAUTHCANUPDATE WORKORDERHASNOEQUIPMENT '
                                     'WORKORDERISPMANDREVCONTROLISON WORKORDERRELATEDTOROUTEANDROUTEEOBISON'),
    'GetWorkOrderHospitalityDefault': ('JOBNUM ORGANIZATIONCODE',
                                       'JOBNUM STATUS_STATUSCODE TYPE_TYPECODE ENTEREDBY TARGETDATE:DATE SCHEDEND:DATE REPORTED:DATE '
                                       'CCTRSPCVALIDATION'),
    'GetWorkOrderPartDefault': ('JOBNUM ORGANIZATIONCODE ACTIVITYCODE PARTCODE PARTID_ORGANIZATIONID_ORGANIZATIONCODE '
                                'MATERIALLISTPARTLINENUM',
                                'WORKORDER_WORKORDERID_JOBNUM WORKORDER_WORKORDERPART_ACTIVITYCODE WORKORDER_DEPARTMENTID_DEPARTMENTCODE '
                                'WORKORDER_EQUIPMENTID_ORGANIZATIONID_ORGANIZATIONCODE WORKORDER_TRANSACTIONDATE:DATE '
                                'WORKORDER_CAN_ISSUE WORKORDER_WORKORDEREXT_HAS_DEPARTMENT_SECURITY WORKORDER_WORKORDEREXT_IS_COMPLETED '
                                'WORKORDER_WORKORDEREXT_IS_WORKREQUEST WORKORDER_WORKORDEREXT_JTAUTH_CAN_UPDATE '
                                'WORKORDER_WORKORDEREXT_IS_MULTI_EQUIP_PARENT WORKORDER_WORKORDEREXT_HAS_MULTI_CHILD_CLOSED '
                                'WORKORDER_WORKORDEREXT_ALL_MULTI_CHILD_CLOSED WORKORDEREXT_HAS_DEPARTMENT_SECURITY '
                                'WORKORDEREXT_IS_COMPLETED WORKORDEREXT_IS_WORKREQUEST WORKORDEREXT_JTAUTH_CAN_DELETE '
                                'WORKORDEREXT_JTAUTH_CAN_INSERT WORKORDEREXT_JTAUTH_CAN_UPDATE'),
}

# values a model's get answers beside its fields: the work order's flags for the session user, which the local
# database's WorkOrderService works out offline (HAS_ACTIVITIES only when it has activities)
GET_EXTRA = {'R5EVENTS': 'HAS_ACTIVITIES ACT_HAS_TRANS HAS_CHECKLISTITEMS_UPDATED HAS_DEPARTMENT_SECURITY JTAUTH_CAN_UPDATE '
                         'JTAUTH_CAN_DELETE IS_COMPLETED EQUIP_IN_MEC_WO',
             # the guest staying in the work order's room (WorkOrderHospitalityDataController reads them)
             'R5EVENTSHOSPITALITY': 'FIRSTNAME LASTNAME',
             # the equipment's department security for the session user (EquipDataController reads it)
             'R5OBJECTS': 'HAS_DEPARTMENT_SECURITY', 'R5POSITIONEQUIPMENT': 'HAS_DEPARTMENT_SECURITY',
             'R5SYSTEMEQUIPMENT': 'HAS_DEPARTMENT_SECURITY', 'R5LOCATION': 'HAS_DEPARTMENT_SECURITY'}

JAVA_TYPES = {'String': 'STRING', 'Date': 'DATE', 'Number': 'NUMBER', 'Double': 'NUMBER', 'Integer': 'NUMBER',
              'BigDecimal': 'NUMBER', 'int': 'NUMBER', 'double': 'NUMBER',
              'ArrayList<CustomField>': 'CustomField'}


def model_fields(model):
    src = open(os.path.join(MODELS, model + '.java'), encoding='utf-8').read()
    fields = []
    parent = re.search(r'class \w+ extends (\w+)', src).group(1)
    if parent != 'RecordData':
        fields = model_fields(parent)
    for jtype, names in re.findall(r'^\s*public ([\w<>.]+) (\w+(?:\s*,\s*\w+)*)\s*(?:=[^;]*)?;', src, re.M):
        for name in re.split(r'\s*,\s*', names):
            if jtype in JAVA_TYPES and name not in [f[0] for f in fields]:
                fields.append((name, JAVA_TYPES[jtype]))
    return fields


def typed(spec):
    return [(n.split(':')[0], n.split(':')[1] if ':' in n else 'STRING') for n in spec.split()]


def write(path, obj):
    with open(os.path.join(OUT, path), 'w', encoding='utf-8') as f:
        f.write('{\n')
        items = list(obj.items())
        for i, (k, v) in enumerate(items):
            end = ',' if i < len(items) - 1 else ''
            if k == 'fields':
                f.write('  "fields": [')
                f.write(','.join('\n    {"name": %s, "path": %s, "type": %s}' % (json.dumps(n), json.dumps(p), json.dumps(t))
                                 for n, p, t in v))
                f.write('\n  ]%s\n' % end if v else ']%s\n' % end)
            else:
                f.write('  %s: %s%s\n' % (json.dumps(k), json.dumps(v), end))
        f.write('}\n')


def request(op, fields):
    write('XMLMappings/%s.json' % op, {'rootPath': op, 'template': '<%s/>' % op,
                                      'fields': [(n, n, t) for n, t in fields]})


def result(op, fields):
    write('XMLMappings/%s_Result.json' % op, {'rootPath': '%s_Result/RECORD' % op,
                                             'fields': [(n, n, t) for n, t in fields]})


os.makedirs(os.path.join(OUT, 'XMLMappings'), exist_ok=True)
os.makedirs(os.path.join(OUT, 'ModelMappings'), exist_ok=True)
for model, (base, get_params, keys) in sorted(MODEL_OPS.items()):
    fields = model_fields(model)
    write('ModelMappings/%s.json' % model, {'add': 'Add' + base, 'get': 'Get' + base, 'sync': 'Sync' + base, 'delete': 'Delete' + base})
    request('Get' + base, typed(get_params))
    result('Get' + base, fields + typed(GET_EXTRA.get(model, '')))
    for op in ('Add', 'Sync', 'Delete'):
        request(op + base, fields)
        result(op + base, typed(keys))
# servers before 11.4 take the work order equipment add in the older form; the same fields here
request('AddWorkOrderEquipment_OlderVersion', model_fields('R5EVENTSMEC'))
result('AddWorkOrderEquipment_OlderVersion', typed(MODEL_OPS['R5EVENTSMEC'][2]))
for op, (params, results) in sorted(RUN_REQUESTS.items()):
    request(op, typed(params))
    result(op, typed(results))

# one <CUSTOMFIELD> per custom field, inside the model's *_CUSTOMFIELDS element (request and response)
write('XMLMappings/CustomField.json', {'rootPath': 'CUSTOMFIELD', 'template': '<CUSTOMFIELD/>',
                                      'fields': [(n, n, t) for n, t in model_fields('CustomField')]})

# PrepareMobileDownloading has its own encoder: grid filters and LOV parameters go under GridInfo
write('XMLMappings/PrepareMobileDownloading.json', {
    'rootPath': 'PrepareMobileDownloading', 'template': '<PrepareMobileDownloading/>',
    'fields': [('GRIDID', 'GridInfo/GRIDID', 'STRING'), ('DATASPY', 'GridInfo/DATASPY', 'STRING'),
               ('FILTERS', 'GridInfo/MULTIADDON_FILTERS', 'MULTIADDON_FILTERS'), ('LOVPARAMS', 'GridInfo/LOV', 'LOV'),
               ('TABLENAME', 'TABLENAME', 'STRING'), ('sessioncolumn', 'sessioncolumn', 'STRING'),
               ('DateCreatedColumn', 'DateCreatedColumn', 'STRING'), ('InsertColumns', 'InsertColumns', 'STRINGARRAY'),
               ('SelectColumns', 'SelectColumns', 'STRINGARRAY')]})
result('PrepareMobileDownloading', typed('SESSION'))
print('mappings written')
