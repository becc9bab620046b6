/*
 * Shows the lines of a physical inventory count as list rows, each with an editable physical
 * quantity and a Save button. getView builds or reuses a row, reads its values from the GridData
 * held by the parent list, and marks rows found in the data controller's selected-record list as
 * changed. Editing a quantity writes it into the grid, adds the row to that list, refreshes the
 * list and flags the session as changed. The isRefresh flag keeps the text watcher from reacting
 * while getView sets text, and lastFocussedPosition and mCursorPos put focus and cursor back after
 * each refresh. Save checks the range and passes the row to PhysicalInvFragment.
 */
package com.branerix.android.eam.tablet.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.controller.PhysicalInventoryDataController;
import com.branerix.android.eam.tablet.custom.listview_custom;
import com.branerix.android.eam.tablet.fragments.PhysicalInvFragment;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class PhysicalInvPartListAdapter extends ArrayAdapter<String[]>
{
	private final EAMBaseActivity mActivity;
	public char c;
	/**
	 * Cursor offset inside the quantity field, kept by the text watcher and focus listener and
	 * applied again after a refresh.
	 */
	public int mCursorPos;
	public List<Integer> mSellist = null;
	public Boolean isInTextChanged=false;
	public Boolean isRefresh=false;	
	public int lastFocussedPosition=-1;
	String beforeTextChange = null;
	String afterTextchange =null;
	public Boolean isTextAdded=false;
	public Boolean isDot=false;
	/**
	 * Both install parameters are read once, when the adapter is built: expected quantity is shown
	 * unless SHOWQTY is exactly NO, and manufacturer fields only when MANUPART is exactly YES.
	 */
	public String showQty=GenericUtility.getInstallParameterValue("SHOWQTY");
	public String manuPart=GenericUtility.getInstallParameterValue("MANUPART");
	
	public PhysicalInvPartListAdapter(EAMBaseActivity context, List<String[]> array) 
	{
		super(context, R.layout.physicalinv_rv_row, array);
		mActivity = context;	
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		// Stays true until the end of this method, so the setText calls below reach
		// afterTextChanged and return there without writing to the grid or marking the row.
		isRefresh=true;
		// The parent must be a listview_custom, because the row data is read from its gridData
		// field.
		final listview_custom lvPhysicalqtyRes = (listview_custom) parent;
		final GridData gridData = lvPhysicalqtyRes.gridData;
		
		// If the row is not recycled, inflate a new row view.
		if (convertView == null) {
			// Inflate a new row view.
			final LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.physicalinv_rv_row, null);
			final ViewHolder holder = new ViewHolder();
			// Cache identifier
			holder.tvLine =(TextView) convertView.findViewById(R.id.tvLine);
			holder.tvPart =(TextView) convertView.findViewById(R.id.tvPart);
			holder.tvPartOrg =(TextView) convertView.findViewById(R.id.tvPartOrg);
			holder.tvPartDesc =(TextView) convertView.findViewById(R.id.tvPartDesc);

			holder.tvBinlabel =(TextView) convertView.findViewById(R.id.tvBinLabel);
			holder.tvBinDesc=(TextView) convertView.findViewById(R.id.tvBinDesc);

			holder.tvLotlabel=(TextView) convertView.findViewById(R.id.tvLotLabel);
			holder.tvLotDesc=(TextView) convertView.findViewById(R.id.tvLotDesc);

			holder.tvExpectedQtylabel=(TextView) convertView.findViewById(R.id.tvExpectedQtyLabel);
			holder.tvExpectedQtyDesc=(TextView) convertView.findViewById(R.id.tvExpectedQtyDesc);

			holder.tvStorelabel= (TextView) convertView.findViewById(R.id.tvStoreLabel);
			holder.tvStoreDesc=(TextView) convertView.findViewById(R.id.tvStoreDesc);
			
			holder.tvManufactuerlabel= (TextView) convertView.findViewById(R.id.tvManufacturerLabel);
			holder.tvManufactuereDesc=(TextView) convertView.findViewById(R.id.tvManufacturerDesc);

			holder.tvManufacturerPartlabel= (TextView) convertView.findViewById(R.id.tvManufacturerPartLabel);
			holder.tvManufacturerPartDesc=(TextView) convertView.findViewById(R.id.tvManufacturerPartDesc);

			holder.tvPhysicalQtylabel=(TextView) convertView.findViewById(R.id.tvPhysicalQtyLabel);
			holder.expectedQtyLayout=(LinearLayout) convertView.findViewById(R.id.expectedQty);
			holder.manufacturerLayout=(LinearLayout) convertView.findViewById(R.id.manufacturer);
			holder.manufacturerPartLayout=(LinearLayout) convertView.findViewById(R.id.manufacturerPart);
		
			holder.etPhysicalQtyDesc=(EditText) convertView.findViewById(R.id.etPhysicalQtyDesc);
			holder.ibrsave=(Button)convertView.findViewById(R.id.ibrsave);		
			// Labels and the hiding of layouts are set only when a view is inflated; this holds
			// because showQty and manuPart do not change during the adapter's life.
			holder.ibrsave.setText(GenericUtility.getString("Save"));
			holder.tvBinlabel.setText(GenericUtility.getString("Bin"));
			holder.tvLotlabel.setText(GenericUtility.getString("Lot"));
			holder.tvStorelabel.setText(GenericUtility.getString("Store"));
			holder.tvPhysicalQtylabel.setText(GenericUtility.getString("Physical Qty."));
			if (GenericUtility.isStringEqual("NO",showQty)) 
			{
				holder.expectedQtyLayout.setVisibility(View.GONE);
			}
			else
			{
				holder.tvExpectedQtylabel.setText(GenericUtility.getString("Expected Qty."));
			}
			
			if (GenericUtility.isStringEqual("YES", manuPart)) 
			{
				holder.tvManufactuerlabel.setText(GenericUtility.getString("Manufactuer"));
				holder.tvManufacturerPartlabel.setText(GenericUtility.getString("Manufactuer Part"));
				
			}else
			{
				holder.manufacturerPartLayout.setVisibility(View.GONE);
				holder.manufacturerLayout.setVisibility(View.GONE);
			}		
		
			holder.etPhysicalQtyDesc.setOnFocusChangeListener((new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange (View v , boolean hasFocus)
				{
					// The tag holds this row's position; focus moving into a field from another
					// row remembers that row and resets the cursor to 0, while focus changes
					// within the same row leave both values as they are.
					if(lastFocussedPosition != Integer.parseInt((String )v.getTag()))
					{
						lastFocussedPosition = Integer.parseInt((String )v.getTag());
						mCursorPos=0;
					}
				}
			})
			);
			
			holder.etPhysicalQtyDesc.addTextChangedListener(new TextWatcher() {
				@Override
			    public void onTextChanged(CharSequence sequence, int start, int before, int count){ 
					afterTextchange = sequence.toString();
					// A deletion puts the cursor at start, and an insertion puts it after the
					// inserted text. For example, deleting the character at index 1 of 123 gives
					// 1, and typing 5 at index 2 of 12 gives 3.
					if(before>0){
						mCursorPos=start;
					}
					else if(count>0)
						mCursorPos=start+count;
				}
				public void beforeTextChanged(CharSequence s, int start, int count,int after) { 
					// Holds the selection end as a fallback for changes that neither delete nor
					// insert characters.
					mCursorPos = holder.etPhysicalQtyDesc.getSelectionEnd();
					
				}
				public void afterTextChanged(Editable s) { 
					if(isRefresh) 
						return;
					// The row is read from the tag, not from position, because the holder and this
					// watcher are reused for other positions.
					int row = Integer.parseInt((String) holder.etPhysicalQtyDesc.getTag());
					if(!GenericUtility.isStringBlank(s.toString()))
						gridData.setFieldAsString("STL_PHYQTY",row, s.toString());
					else
						gridData.setFieldAsString("STL_PHYQTY",row, "");
						
					// The value is written to the grid on every edit, but a row already in
					// mSellist returns here, so only the first edit of a row refreshes the list
					// and sets the changed flag.
					boolean isPresent=false;
					for(int iLoop=0;iLoop<mSellist.size();iLoop++){
						if(mSellist.get(iLoop)==row){
							isPresent=true;
							break;
						}
					}
					if(isPresent){
						return;
					}
					mSellist.add(row);

					lvPhysicalqtyRes.refreshList();
					Utility.getSession().setisRecordChanged(true);
					// Keeps the scroll position after the refresh by placing the row before the
					// edited one at the top offset of the first visible child, or at 0 when there
					// is none.
					View v = lvPhysicalqtyRes.getChildAt(0);
					int top = (v == null) ? 0 : v.getTop();
					lvPhysicalqtyRes.setSelectionFromTop(row-1, top);
					return;
				}
			});

			holder.ibrsave.setOnClickListener(new View.OnClickListener()
			{					
				public void onClick(View v)
				{	
					int row = Integer.parseInt((String) v.getTag());
					// If validation fails the button stays visible; if it passes the keyboard is
					// hidden, the fragment updates the row and the button is hidden.
					if(validatePhysicalQty(gridData, row)){
					PhysicalInvFragment physicalFill = (PhysicalInvFragment) mActivity.getSupportFragmentManager().findFragmentById(R.id.physicalInvFragment);
					InputMethodManager inputManager = (InputMethodManager) physicalFill.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
					if(inputManager != null)
						inputManager.hideSoftInputFromWindow(holder.etPhysicalQtyDesc.getWindowToken(), 0);
					physicalFill.UpdatePhysicalInventory(gridData, row);
					holder.ibrsave.setVisibility(View.GONE);
					}
				}				
			});
			
			convertView.setTag(holder);
		}//convertView == null

		final ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder != null) 
		{// Clear the row before filling it.
			holder.tvLine.setText("");
			holder.tvPart.setText("");
			holder.tvPartDesc.setText("");
			holder.tvPartOrg.setText("");
			holder.tvBinDesc.setText("");
			holder.tvLotDesc.setText("");
			holder.tvStoreDesc.setText("");
			holder.etPhysicalQtyDesc.setText("");
			holder.tvExpectedQtyDesc.setText("");
			holder.tvManufactuereDesc.setText("");
			holder.tvManufacturerPartDesc.setText("");
			holder.ibrsave.setVisibility(View.GONE);

			// Stores the position as a string so the listeners, created once per view, can find
			// the row they now show.
			holder.etPhysicalQtyDesc.setTag(String.valueOf(position));
			holder.ibrsave.setTag(String.valueOf(position));
		}
		
		PhysicalInvFragment mFragmentCF = (PhysicalInvFragment)mActivity.getSupportFragmentManager().findFragmentById(R.id.physicalInvFragment);
		// Fetched again on every call, so the shared list of changed rows decides which rows show
		// a Save button.
		mSellist = ((PhysicalInventoryDataController)mFragmentCF.mDataController).mSelRecList;
		if(mSellist.size() == 0)
			lastFocussedPosition= -1;	

		// When the controller reports that updates are not allowed, the quantity field is
		// disabled.
		if(!((PhysicalInventoryDataController) mFragmentCF.mDataController).canUpdate(null))
		{
			holder.etPhysicalQtyDesc.setEnabled(false);
		}
		
		if(position < gridData.fieldValues.size())
		{	
			holder.tvLine.setText(gridData.getFieldAsString("stl_line", position)+"     ");
			holder.tvPart.setText(gridData.getFieldAsString("stl_part", position)+"     ");
			holder.tvPartDesc.setText(gridData.getFieldAsString("stl_part_desc", position));
			holder.tvPartOrg.setText(" ("+gridData.getFieldAsString("stl_part_org", position)+" )     ");
			holder.tvBinDesc.setText(gridData.getFieldAsString("stl_bin", position));
			holder.tvLotDesc.setText(gridData.getFieldAsString("stl_lot", position));
			holder.tvStoreDesc.setText(gridData.getFieldAsString("stl_store", position));
			holder.ibrsave.setVisibility(View.GONE);
			if (mSellist != null && mSellist.size() != 0) {
				for (int i = 0; i < mSellist.size(); i++) {
					if (mSellist.get(i) == position) {
						holder.ibrsave.setVisibility(View.VISIBLE);
						break;
					}
				}
			}
			if(GenericUtility.isStringEqual("YES", manuPart))
			{		
				holder.tvManufactuereDesc.setText(gridData.getFieldAsString("stl_manufacturer", position));
				holder.tvManufacturerPartDesc.setText(gridData.getFieldAsString("stl_manufactpart", position));
			}
			if(gridData.getFieldAsNumber("stl_phyqty", position)!=null)
			{
				String phyqty=gridData.getFieldAsString("stl_phyqty", position).trim();
				// stripTrailingZeros plus toPlainString shows 12.50 as 12.5 and 100.000 as 100,
				// never in exponent form.
				String val = (gridData.getFieldAsBigDecimal("stl_phyqty",position).stripTrailingZeros()).toPlainString();
				String decSeparator = Character.toString(getDecimalSeparatorSign());
				// Keep a trailing decimal separator the user has just typed.
				holder.etPhysicalQtyDesc.setText(val+(phyqty.endsWith(".") && !val.endsWith(decSeparator) ? decSeparator :""));
			}
			if(!GenericUtility.isStringEqual("NO", showQty))
			{
				holder.tvExpectedQtyDesc.setText(gridData.getFieldAsBigDecimal("stl_expqty", position).stripTrailingZeros().toPlainString());
			}
		
		}
		else
		{
			gridData.fieldValues.size();
		}
		
		// Apply the row background and text colors.
		if(convertView != null)
		{
			convertView.setBackgroundColor(Color.WHITE);
			int iColor =Utility.getResources().getColor(R.color.listViewText);
		    int iColorGray= Utility.getResources().getColor(R.color.inforGray7);
			holder.tvLine.setTextColor(Utility.getResources().getColor(R.color.listViewTextTitle));
			holder.tvPart.setTextColor(Utility.getResources().getColor(R.color.listViewTextTitle));
			holder.tvPartDesc.setTextColor(Utility.getResources().getColor(R.color.listViewTextTitle));
			holder.tvPartOrg.setTextColor(Utility.getResources().getColor(R.color.listViewTextTitle));

			holder.tvBinlabel.setTextColor(iColorGray);
			holder.tvBinDesc.setTextColor(iColorGray);
			holder.tvLotlabel.setTextColor(iColorGray);
			holder.tvLotDesc.setTextColor(iColorGray);
			holder.tvExpectedQtylabel.setTextColor(iColorGray);
			holder.tvExpectedQtyDesc.setTextColor(iColorGray);
			holder.tvStorelabel.setTextColor(iColorGray);
			
			holder.tvManufactuerlabel.setTextColor(iColor);
			holder.tvManufactuereDesc.setTextColor(iColor);
			holder.tvManufacturerPartlabel.setTextColor(iColor);
			holder.tvManufacturerPartDesc.setTextColor(iColor);
			holder.tvPhysicalQtylabel.setTextColor(iColor);
		}
		// Only the row being edited gets focus back, with the cursor placed at mCursorPos.
		if(lastFocussedPosition==position )
		{
			holder.etPhysicalQtyDesc.requestFocus(lastFocussedPosition);
 		    holder.etPhysicalQtyDesc.setSelection(mCursorPos);
		}
		// From here on, text changes are user edits again and reach the grid.
		isRefresh =false;
		return convertView;
	}
	
	/**
	 * Caches a row's child views so a reused row needs no further findViewById lookups.
	 */
	protected static class ViewHolder 
	{
		protected TextView tvLine;
		protected TextView tvPart;
		protected TextView tvPartOrg;
		protected TextView tvPartDesc;
		protected EditText  etPhysicalQtyDesc;
		protected TextView tvBinlabel;
		protected TextView tvBinDesc;

		protected TextView tvLotlabel;
		protected TextView tvLotDesc;

		protected TextView tvExpectedQtylabel;
		protected TextView tvExpectedQtyDesc;

		protected TextView tvStorelabel;
		protected TextView tvStoreDesc;
		
		protected TextView tvManufactuerlabel;
		protected TextView tvManufactuereDesc;
		
		protected TextView tvManufacturerPartlabel;
		protected TextView tvManufacturerPartDesc;
		protected TextView tvPhysicalQtylabel;
		protected Button ibrsave; 
		protected LinearLayout expectedQtyLayout;
		protected LinearLayout manufacturerPartLayout;
		protected LinearLayout manufacturerLayout;
	}
	/**
	 * Counts how many times a character occurs in the string; for example, 1.2.3 with '.' gives 2.
	 */
	public int countOccurrences(String sourceStr, char toBe){
		int count = 0;
		for(int i=0;i<sourceStr.length();i++){
			char c = sourceStr.charAt(i);
			if(c==toBe)
				count++;
		}
		return count;
	}
	
	/**
	 * Accepts a missing value and any number from 0 to 10^18 as a double. For example, -1 shows
	 * the range alert and returns false, and 5 returns true.
	 */
	public Boolean validatePhysicalQty(GridData gridData,int row){
		double min = 0;
		double max = 1000000000000000000l;
		Double physicalQty=null;
		if(gridData.getFieldAsNumber("STL_PHYQTY", row)!=null)
		{
			physicalQty=(gridData.getFieldAsNumber("STL_PHYQTY", row).doubleValue());
		}
		if(physicalQty!=null && ((physicalQty < min) || (physicalQty > max))) {
			Utility.currentActivity.showAlertBox(GenericUtility.getString("Physical Qty. must be in a range of 0 to 999999999999999999.999999."));
			return false;
		}
		return true;
	}
	
	/**
	 * Uses the number format of the default locale, for example '.' in an English locale and ','
	 * in a German one.
	 */
	public static char getDecimalSeparatorSign() {
		return ((DecimalFormat) NumberFormat.getNumberInstance()).getDecimalFormatSymbols().getDecimalSeparator();
	}
}
