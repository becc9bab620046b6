/*
 * Turns equipment grid rows into map markers and answers map interactions for the observer.
 * setEquipMarkers shows progress and starts EquipMarkerListTask. The task builds five parallel
 * lists, one entry per usable row, then hands them to AddMarkers on the UI thread. AddMarkers
 * keeps the coordinates and equipment numbers for refreshMap and sends AddMarkers to the observer.
 * setModel stores a chosen piece of equipment in the session, and getDirection_SelEquip_wLatLon
 * opens driving directions in the Google Maps app.
 */
package com.branerix.android.eam.tablet.controller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.os.AsyncTask;

import com.branerix.android.eam.common.model.R5OBJECTS;
import com.branerix.android.eam.common.model.RecordData;
import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EquipMapController extends EAMBaseController
{
    /**
     * Coordinates and equipment numbers from the last completed marker task, index-aligned, so a
     * number's position in mEquipNums is its address's position here.
     */
    private List<Address> mEquipLatLons;
    private List<String>  mEquipNums;

    public void setEquipMarkers(GridData data)
    {
        Utility.currentActivity.showHideProgress(true);
        new EquipMarkerListTask(Utility.currentActivity).execute(data);
    }

    /**
     * Runs from onPostExecute; it ends the progress started by setEquipMarkers and publishes all
     * five lists under fixed keys.
     */
    private void AddMarkers(List<Address> strEquipLatLons, List<String> strEquipAddrs, List<String> strEquipNums,
            List<String> strEquipDescs, List<String> strEquipOrgs)
    {

        Utility.currentActivity.showHideProgress(false);
        this.mEquipLatLons = strEquipLatLons;
        this.mEquipNums = strEquipNums;
        HashMap<String, Object> dataObj = new HashMap<String, Object>();
        dataObj.put("EquipLatLons", strEquipLatLons);
        dataObj.put("EquipAddrs", strEquipAddrs);
        dataObj.put("EquipNums", strEquipNums);
        dataObj.put("EquipDescs", strEquipDescs);
        dataObj.put("EquipOrgs", strEquipOrgs);
        this.notify(dataObj, NotificationType.AddMarkers);
    }

    public void getDirection_SelEquip_wLatLon(String lati, String longi)
    {

        // The latitude and longitude strings go into the directions query unchanged.
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?f=d&daddr=" + lati + "," + longi));
        // Pins the intent to the Maps app's activity rather than letting the system pick a
        // handler.
        intent.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
        Utility.currentActivity.startActivity(intent);

    }

    /**
     * Sends index -1 and a null address when no markers have been built yet, the number is blank,
     * or it is not in the list. Otherwise it sends the matching address and its index, which
     * relies on the lists staying aligned.
     */
    public void refreshMap(String strEquipNumber)
    {
        Address equipAddr;
        Integer equipIndex = -1;
        if (this.mEquipNums != null && !GenericUtility.isStringBlank(strEquipNumber))
        {
            equipIndex = this.mEquipNums.indexOf(strEquipNumber);
        }
        HashMap<String, Object> dataObj = new HashMap<String, Object>();
        if (equipIndex != -1)
        {
            equipAddr = this.mEquipLatLons.get(equipIndex);
            dataObj.put("EquipAddr", equipAddr);
            dataObj.put("EquipIndex", equipIndex);
        }
        else
        {
            equipAddr = null;
            dataObj.put("EquipAddr", equipAddr);
            dataObj.put("EquipIndex", equipIndex);
        }
        this.notify(dataObj, NotificationType.refreshMap);

    }

    /**
     * fieldIds must hold at least three entries: code, description and organisation, in that
     * order.
     */
    public void setModel(String fieldIds[])
    {

        R5OBJECTS drModel = new R5OBJECTS();
        drModel.OBJ_CODE = fieldIds[0];
        drModel.OBJ_DESC = fieldIds[1];
        drModel.OBJ_ORG = fieldIds[2];
        Utility.currentActivity.getApp().getSession().setR5objects(drModel);
    }

    @Override
    public RecordData getRecordData()
    {
        // This controller has no record, so validation and default-value logic from the base class
        // do not apply.
        return null;
    }

    public enum NotificationType
    {
        AddMarkers, refreshMap
    }

    /*********************************************************************************************************
     * <h1>EquipMarkerListTask</h1><br>
     * Builds the equipment marker lists from the grid data off the UI thread.
     *******************************************************************************************************/
    protected class EquipMarkerListTask extends AsyncTask<GridData, Void, String>
    {
        /**
         * The per-row lists are filled in doInBackground and read in onPostExecute, which
         * AsyncTask runs on the UI thread after the background work finishes.
         */
        private final EAMBaseActivity activity;
        private List<Address>         addrs;
        private List<String>          strAddrs;
        private List<String>          strEquipNums;
        private List<String>          strEquipDescs;
        private List<String>          strEquipOrgs;

        public EquipMarkerListTask(Activity activity)
        {
            this.activity = (EAMBaseActivity) activity;
        }

        @Override
        protected String doInBackground(GridData... griddata)
        {
            String addr_tag = "OBJ_ADDRESS";
            String xcord_tag = "OBJ_XCOORDINATE";
            String ycord_tag = "OBJ_YCOORDINATE";
            String code_tag = "OBJ_CODE";
            String desc_tag = "OBJ_DESC";
            String org_tag = "OBJ_ORG";

            GridData data = griddata[0];
            this.addrs = new ArrayList<Address>();
            this.strAddrs = new ArrayList<String>();
            this.strEquipNums = new ArrayList<String>();
            this.strEquipDescs = new ArrayList<String>();
            this.strEquipOrgs = new ArrayList<String>();
            try
            {
                String equipAddr, equipXcord, equipYcord, equipNum, equipDesc, equipOrg;
                for (int i = 0; i < data.fieldValues.size(); i++)
                {
                    equipAddr = data.getFieldAsString(addr_tag, i);
                    equipXcord = data.getFieldAsString(xcord_tag, i);
                    equipYcord = data.getFieldAsString(ycord_tag, i);

                    // When both coordinates are numeric, X is used as latitude and Y as longitude.
                    // A row with X "0" and Y "0" is skipped outright, but X "12.5" with Y "0" is
                    // kept.
                    if (GenericUtility.isNumber(equipXcord) && GenericUtility.isNumber(equipYcord))
                    {
                        double dXcord = Double.parseDouble(equipXcord);
                        double dYcord = Double.parseDouble(equipYcord);
                        if (dXcord != 0 || dYcord != 0)
                        {
                            Address addr = new Address(GenericUtility.getDefaultLocale());
                            addr.setLatitude(Double.parseDouble(equipXcord));
                            addr.setLongitude(Double.parseDouble(equipYcord));
                            addrs.add(addr);
                            strAddrs.add(equipAddr);

                            equipNum = data.getFieldAsString(code_tag, i);
                            strEquipNums.add(equipNum);

                            equipDesc = data.getFieldAsString(desc_tag, i);
                            strEquipDescs.add(equipDesc);

                            equipOrg = data.getFieldAsString(org_tag, i);
                            strEquipOrgs.add(equipOrg);
                        }
                    }
                    else
                    {
                        // Rows without numeric coordinates fall back to looking up the address
                        // text, provided it is not blank and does not contain "anyType{}".
                        if (!GenericUtility.isStringBlank(equipAddr) && !equipAddr.contains("anyType{}"))
                        {
                            Address addr = Utility.searchLocationByName(equipAddr);
                            // All five lists get one entry per accepted row, in the same order,
                            // which keeps them aligned for AddMarkers and refreshMap.
                            addrs.add(addr);
                            strAddrs.add(equipAddr);

                            equipNum = data.getFieldAsString(code_tag, i);
                            strEquipNums.add(equipNum);

                            equipDesc = data.getFieldAsString(desc_tag, i);
                            strEquipDescs.add(equipDesc);

                            equipOrg = data.getFieldAsString(org_tag, i);
                            strEquipOrgs.add(equipOrg);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // On an exception the loop stops, and the lists built so far are still passed on
                // in onPostExecute.
                this.activity.showHideProgress(false);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s)
        {
            AddMarkers(this.addrs, this.strAddrs, this.strEquipNums, this.strEquipDescs, this.strEquipOrgs);
        }
    }

}
