/*
 * Builds an equipment hierarchy tree one level at a time from server grid queries. getRootNode
 * seeds the tree from the session's equipment record. getStructureForEquipment selects a node and
 * requests its structure rows, with this controller as the query delegate. QueryOnComplete sorts
 * each returned row into either a child of the current node or a parent link of it, then notifies
 * listeners with ShowChildren and the child list. setEquipModel copies one grid row into a new
 * equipment record stored in the session, which is where getRootNode reads from. The static
 * currentNode is shared by all instances, and the response handler assumes it is still the node
 * the query was sent for.
 */
package com.branerix.android.eam.tablet.controller;

import com.branerix.android.eam.common.model.R5OBJECTS;
import com.branerix.android.eam.common.model.R5STRUCTURES;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.service.GridQueryType;
import com.branerix.android.eam.common.service.Query;
import com.branerix.android.eam.common.service.QueryEventHandler;
import com.branerix.android.eam.common.service.QueryParameters;
import com.branerix.android.eam.common.service.QueryResponse;
import com.branerix.android.eam.common.service.QueryResponseType;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Equipment Structure Data Controller class that loads the equipment structure data.
 */
public class EquipmentStructureDataController extends EAMBaseController implements QueryEventHandler {

    /**
     * Only notification this controller sends; its payload map carries the child node list under
     * the key "children".
     */
    public enum NotificationType {
        ShowChildren
    }

    public String currentEquipment, currentOrganization;
    public  R5STRUCTURES currentParent;
    /**
     * Static, so every controller instance reads and writes the same selected node.
     */
    public static R5STRUCTURES currentNode;

    /**
     * Static copy of the last row's OBJ_OBRTYPE, written by setEquipModel.
     */
    public static String objOBRType;
    public Integer currentLevel;


    public EquipmentStructureDataController() {
        currentParent = new R5STRUCTURES();
        // Each new controller replaces the shared current node, discarding whatever another
        // instance had selected.
        currentNode = new R5STRUCTURES();
        mFunctionType = FunctionType.EQUIPSTRUCTURE ;
    }

    /**
     * Gets the structures information for root node from the session's equipment. Initializes the Root node accordingly.
     * @return Root node
     */
    public  R5STRUCTURES getRootNode(){

        // The root starts expanded but with fetchedChildren false, so its children still have to
        // be loaded through getStructureForEquipment; the old current node is replaced without
        // being deselected.
        R5STRUCTURES node = new R5STRUCTURES();
        // Requires the session to already hold an equipment record, since its fields are read
        // directly with no null check.
        R5OBJECTS objects = Utility.getSession().getR5objects();

        node.equipment = objects.OBJ_CODE;
        node.organization = objects.OBJ_ORG;
        node.description = objects.OBJ_DESC;
        node.type = objects.OBJ_OBRTYPE;
        node.selected = node.fetchedChildren = false;
        node.expanded = true;

        currentNode = node;
        return node;
    }

    public R5STRUCTURES getCurrentNode(){
        return currentNode;
    }

    public void setCurrentNode(R5STRUCTURES r5Structure){
        currentNode = r5Structure;
    }


    /**
     * On selection of equipment, gets the Structures information for this equipment from server
     * @param node The current structure node.
     * @param parent The parent node for the current node.
     */
    public void getStructureForEquipment(R5STRUCTURES node, R5STRUCTURES parent)
    {
        // The progress indicator shown here is hidden at the start of QueryOnComplete.
        Utility.currentActivity.showHideProgress(true);

        // Deselect the previously selected node
        if(currentNode != null)
            currentNode.selected = false;

        // The node must become current before the query is sent, because QueryOnComplete compares
        // every returned row against it.
        currentNode = node;
        currentNode.selected = true;


        currentEquipment = currentNode.equipment;
        currentOrganization = currentNode.organization;

        // A null parent keeps the previously stored currentParent.
        if(parent != null)
            currentParent = parent;

        Query query = new Query();

        QueryParameters parameters = new QueryParameters();
        parameters.addOptionalParameter("parameter.object", currentEquipment, "TEXT");
        parameters.addOptionalParameter("parameter.object_org", currentOrganization, "TEXT");

        query.delegate = this;
        // The result comes back through QueryOnComplete on this controller, which was set as the
        // delegate just above.
        query.getGrid("OCSTRUCT_IPAD", "OCSTRUCT_IPAD", GridQueryType.GridQueryTypeList,
                100, 1, parameters, "3289");

    }

    /**
     * On Query Complete of Structures call.
     */
    @Override
    public void QueryOnComplete(QueryResponse response) {

        // Hidden for every response; on failure or another entity name nothing else happens, so
        // the node stays unfetched and no notification is sent.
        Utility.currentActivity.showHideProgress(false);

        if (response.responseType == QueryResponseType.QueryResponseTypeSuccess &&
                response.entityName.equals("OCSTRUCT_IPAD")) {

            GridData gridData = response.gridData;
            String parent, parentOrg, parentDescription, parentType,parentRType,child, childOrg,childType,childDescription,childRType, costRollup;
            R5STRUCTURES tempParent;

            ArrayList<R5STRUCTURES> nodes = new ArrayList<R5STRUCTURES>();

            if (gridData.fieldValues.size() > 0) {

                for (int i = 0; i < gridData.fieldValues.size(); i++) {

                    parent = gridData.getFieldAsString("STC_PARENT", i);
                    parentOrg = gridData.getFieldAsString("STC_PARENT_ORG", i);
                    parentDescription = gridData.getFieldAsString("STC_PARENT_DESC", i);
                    parentType = gridData.getFieldAsString("STC_PARENTTYPE", i);
                    parentRType = gridData.getFieldAsString("STC_PARENTRTYPE", i);
                    child = gridData.getFieldAsString("STC_CHILD", i);
                    childOrg = gridData.getFieldAsString("STC_CHILD_ORG", i);
                    childType = gridData.getFieldAsString("STC_CHILDTYPE", i);
                    childDescription = gridData.getFieldAsString("STC_CHILD_DESC", i);
                    childRType = gridData.getFieldAsString("STC_CHILDRTYPE", i);
                    costRollup = gridData.getFieldAsString("STC_ROLLUP", i);

                    String childKey = child + childOrg;
                    String nodeKey = currentNode.equipment + currentNode.organization;

                    // A row where the current node is the child describes one of its parents; any
                    // other row is a child of the current node. Example: with current node
                    // PUMP/ORG1, the row parent PUMP/child MOTOR yields a child node MOTOR, and
                    // the row parent LINE1/child PUMP adds LINE1 to PUMP's parent list.
                    if(!childKey.equals(nodeKey))
                    {
                        // create the child node.

                        R5STRUCTURES node = new R5STRUCTURES();
                        node.equipment = child;
                        node.description = childDescription;
                        node.organization = childOrg;
                        node.type = childType;
                        node.rtype = childRType;
                        node.costRollup = costRollup;

                        // Each child gets its own new parent object built from the row, not a
                        // reference to currentNode.
                        tempParent = new R5STRUCTURES();
                        tempParent.equipment = parent;
                        tempParent.description = parentDescription;
                        tempParent.organization = parentOrg;
                        tempParent.type = parentType;
                        tempParent.rtype = parentRType;

                        node.parent.add(tempParent);

                        // New children start collapsed, unselected and unfetched, so selecting one
                        // later sends its own structure query.
                        node.fetchedChildren = node.selected = node.expanded = false;

                        nodes.add(node);
                    }
                    else if(childKey.equals(nodeKey))
                    {
                        // create the parent node and add it to the current node.
                        R5STRUCTURES node = new R5STRUCTURES();
                        node.equipment = parent;
                        node.description = parentDescription;
                        node.organization = parentOrg;
                        node.type = parentType;
                        node.rtype = parentRType;
                        node.costRollup = costRollup;

                        // Parents are appended to the existing list, so fetching the same node
                        // again adds them a second time.
                        currentNode.parent.add(node);

                    }
                }

            }

            // mark the current node's children as fetched
            currentNode.fetchedChildren = true;
            // An empty result still marks the node fetched and notifies with an empty list.
            HashMap<String,Object> childrenValues = new HashMap<String,Object>();
            childrenValues.put("children", nodes);

            notify(childrenValues, NotificationType.ShowChildren);
        }
    }

    public void setEquipModel(GridData data, int index) {
        R5OBJECTS object = new R5OBJECTS();

        // A positive index is shifted down by one: index 3 reads row 2, while 0 and 1 both read
        // row 0.
        if(index > 0)
            index--;

        object.OBJ_MRC = data.getFieldAsString("OBJ_MRC", index);
        object.OBJ_OBTYPE = data.getFieldAsString("OBJ_OBTYPE", index);
        object.OBJ_CODE = data.getFieldAsString("OBJ_CODE", index);
        object.OBJ_DESC = data.getFieldAsString("OBJ_DESC", index);
        object.OBJ_STATUS = data.getFieldAsString("OBJ_STATUS", index);
        object.OBJ_STATUS_DESC = data.getFieldAsString("OBJ_STATUS_DESC", index);

        object.OBJ_OBRTYPE = data.getFieldAsString("OBJ_OBRTYPE", index);
        objOBRType = data.getFieldAsString("OBJ_OBRTYPE", index);
        object.OBJ_ADDRESS = data.getFieldAsString("OBJ_ADDRESS", index);
        object.OBJ_ORG = data.getFieldAsString("OBJ_ORG", index);

        if (object.OBJ_XCOORDINATE != null)
            object.OBJ_XCOORDINATE = null;

        if (object.OBJ_YCOORDINATE != null)
            object.OBJ_YCOORDINATE = null;

        String xCoordinate = data.getFieldAsString("OBJ_XCOORDINATE", index);
        String yCoordinate = data.getFieldAsString("OBJ_YCOORDINATE", index);

        // Non-numeric coordinate text becomes null rather than failing; for example, "12.5" gives
        // 12.5 and "abc" gives null.
        if (GenericUtility.isNumber(xCoordinate))
            object.OBJ_XCOORDINATE = Double.parseDouble(xCoordinate);
        else
            object.OBJ_XCOORDINATE = null;

        if (GenericUtility.isNumber(yCoordinate))
            object.OBJ_YCOORDINATE = Double.parseDouble(yCoordinate);
        else
            object.OBJ_YCOORDINATE = null;

        objOBRType = data.getFieldAsString("OBJ_OBRTYPE", index);

        // Replaces the session's equipment record, which the next getRootNode call builds its root
        // from.
        Utility.getSession().setR5objects(object);
    }

    /**
     * This controller supplies no record data and always returns null.
     */
    @Override
    public RecordData getRecordData() {
        return null;
    }
}
