/*
 * Binds equipment rows from the GridData held by the parent listview_custom. The list given to the
 * constructor only sets the ArrayAdapter's row count. Row views are recycled through a ViewHolder
 * tag. Each row shows code, description, status and department. A map pin appears when both
 * coordinates are non-zero or a real address is present. The row at the list's selected index is
 * drawn in highlight colours. The parent is cast directly, so it must be a listview_custom whose
 * gridData is a GridData.
 */
package com.branerix.android.eam.tablet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branerix.android.eam.common.struct.GridData;
import com.branerix.android.eam.common.utils.GenericUtility;
import com.branerix.android.eam.tablet.R;
import com.branerix.android.eam.tablet.Utility;
import com.branerix.android.eam.tablet.activity.EAMBaseActivity;
import com.branerix.android.eam.tablet.custom.listview_custom;

import java.util.List;

/** The Class EquipListAdapter. This class is responsible for updating the data into the respective list views */
public class EquipListAdapter extends ArrayAdapter<String[]> {

  /** The mActivity. */
  private final EAMBaseActivity mActivity;

  /**
   * Instantiates a new equip list adapter.
   *
   * @param context  the context
   * @param equipObj the equip obj
   */
  @SuppressWarnings("javadoc")
  public EquipListAdapter(EAMBaseActivity context, List<String[]> equipObj) {
    // The count comes from equipObj through ArrayAdapter, while the values come from gridData by
    // position, so the two must have the same number of rows.
    super(context, R.layout.equip_list_row, equipObj);
    this.mActivity = context;
  }

  /**
   * View Holder.
   */
  protected static class ViewHolder {
    /**
     * The tv equip code.
     */
    protected TextView tvEquipCode;

    /** The tv equip desc. */
    protected TextView tvEquipDesc;

    /** The tv equip stat. */
    protected TextView tvEquipStat;

    /** The tv equip dept. */
    protected TextView tvEquipDept;

    /** The iv pin. */
    protected ImageView ivPin;
  }

  /* (non-Javadoc)
   * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
   */
  @Override
  public View getView(final int position, View convertView, final ViewGroup parent) {


    View rowView = convertView;
    // Views are looked up only for a fresh row. A recycled row keeps its holder, so every text,
    // visibility and colour below is set on each call to overwrite the previous binding.
    if (rowView == null) {
      LayoutInflater inflater = (LayoutInflater) this.mActivity.getSystemService(
          Context.LAYOUT_INFLATER_SERVICE);

      rowView = inflater.inflate(R.layout.equip_list_row, null);

      ViewHolder equipListHolder = new ViewHolder();

      equipListHolder.tvEquipCode = (TextView) rowView.findViewById(R.id.tvEquipCode);

      equipListHolder.tvEquipDesc = (TextView) rowView.findViewById(R.id.tvEquipDesc);

      equipListHolder.tvEquipStat = (TextView) rowView.findViewById(R.id.tvEquipStat);

      equipListHolder.tvEquipDept = (TextView) rowView.findViewById(R.id.tvEquipDept);

      equipListHolder.ivPin = (ImageView) rowView.findViewById(R.id.ivPin);

      rowView.setTag(equipListHolder);
    }

    listview_custom mLists = (listview_custom) parent;
    GridData gridData = (GridData) mLists.gridData;

    ViewHolder holder = (ViewHolder) rowView.getTag();

    holder.tvEquipCode.setText(gridData.getFieldAsString("OBJ_CODE", position));

    holder.tvEquipDesc.setText(gridData.getFieldAsString("OBJ_DESC", position));

    holder.tvEquipStat.setText(gridData.getFieldAsString("OBJ_STATUS_DESC", position));

    String xAdd = gridData.getFieldAsString("OBJ_ADDRESS", position);
    String x_coord = gridData.getFieldAsString("OBJ_XCOORDINATE", position);
    String y_coord = gridData.getFieldAsString("OBJ_YCOORDINATE", position);

    // Coordinates that are not numbers count as 0.0, the same as missing ones.
    Double dx_coord = (GenericUtility.isNumber(x_coord)) ? Double.parseDouble(x_coord) : 0.0;
    Double dy_coord = (GenericUtility.isNumber(y_coord)) ? Double.parseDouble(y_coord) : 0.0;

    // Both coordinates must be non-zero: for example x=12.5, y=0 fails this check and falls
    // through to the address test.
    if ((dx_coord != 0.0) && (dy_coord != 0.0)) {
      holder.ivPin.setVisibility(View.VISIBLE);
    } else {
      // Treats "anyType{}" as no address, the same as a blank address.
      if (!GenericUtility.isStringBlank(xAdd) && !xAdd.equals("anyType{}")) //$NON-NLS-1$
      {
        holder.ivPin.setVisibility(View.VISIBLE);
      } else {
        holder.ivPin.setVisibility(View.GONE);
      }
    }

    // This field is read with the lowercase key "obj_mrc"; values that contain "anyType{}"
    // anywhere are shown as empty text.
    String Dept = gridData.getFieldAsString("obj_mrc", position);
    if (!GenericUtility.isStringBlank(Dept) && !Dept.contains("anyType{}")) //$NON-NLS-1$
    {
      holder.tvEquipDept.setText(Dept);
    } else {
      holder.tvEquipDept.setText("");
    }

    if (rowView != null) {
      if (mLists != null) {
        // The selected row gets a white pin, the highlight background and the selected text colour
        // on all four fields.
        if (position == mLists.getList_sel_indx()) {
          rowView.setSelected(true);
          rowView.setPressed(true);
          holder.ivPin.setColorFilter(Color.WHITE);
          rowView.setBackgroundColor(Utility.getResources().getColor(R.color.listViewCellHilited));

          int selectedCellFontColor = Utility.getResources().getColor(R.color.listViewTextSelected);

          holder.tvEquipCode.setTextColor(selectedCellFontColor);
          holder.tvEquipDesc.setTextColor(selectedCellFontColor);
          holder.tvEquipStat.setTextColor(selectedCellFontColor);
          holder.tvEquipDept.setTextColor(selectedCellFontColor);

        } else {
          // Unselected rows reset the pin filter, the background and all text colours, so a
          // recycled view that was once selected does not stay highlighted.
          holder.ivPin.setColorFilter(Utility.getResources().getColor(R.color.inforBlue1));
          rowView.setBackgroundColor(Utility.getResources().getColor(R.color.white));

          int normalCellFontColor = Utility.getResources().getColor(R.color.listViewText);

          // The equipment code uses the title colour; the other three fields use the normal list
          // text colour.
          holder.tvEquipCode.setTextColor(Utility.getResources().getColor(R.color.listViewTextTitle));
          holder.tvEquipDesc.setTextColor(normalCellFontColor);
          holder.tvEquipStat.setTextColor(normalCellFontColor);
          holder.tvEquipDept.setTextColor(normalCellFontColor);


        }
      }
    }

    return rowView;
  }
}
