/*
 * Renders a grid of amount choices in which the last entry is a custom amount typed into an
 * EditText. A tap marks that position as selected, redraws the grid and reports the position to
 * the hosting context through MoneyClickListener. When the custom entry is selected, each edit
 * writes the typed number into the last row, updates its button and hint and reports the number to
 * the same listener. The selected index and the latest typed text are shared across all rows.
 */
package com.prisadex.dodofans.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prisadex.dodofans.R;
import com.prisadex.dodofans.model.DfbRow;

import java.util.ArrayList;

public class MyWalletAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<DfbRow> list;
	/**
	 * Selected position; the starting value 100 matches no row in a list of 100 or fewer entries,
	 * so nothing is highlighted at first.
	 */
	private int index = 100;
	/**
	 * Latest text typed into any amount field; while it is empty the unselected custom button
	 * shows "自定义" instead of a number.
	 */
	private String money = "";
	private MoneyClickListener clickListener;

	public MyWalletAdapter(Context context, ArrayList<DfbRow> list) {
		this.context = context;
		this.list = list;
		// The listener is set only when the context implements MoneyClickListener; otherwise it
		// stays null.
		if (context instanceof MoneyClickListener) {
			clickListener = (MoneyClickListener) context;
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder;
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_money, null);
			vHolder.et_money = (EditText) convertView.findViewById(R.id.et_money);
			vHolder.btn_money = (Button) convertView.findViewById(R.id.btn_money);
			vHolder.tv_hint = (TextView) convertView.findViewById(R.id.tv_hint);
			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		if (position == index) {
			// The selected custom entry hides its button and forces the soft keyboard onto the
			// EditText so the user can type right away.
			if (position == list.size() - 1) {
				vHolder.btn_money.setVisibility(View.GONE);
				vHolder.et_money.setBackgroundResource(R.drawable.check_money);
				vHolder.btn_money.setText("" + list.get(position).getQuantity());
				vHolder.et_money.requestFocus();
				InputMethodManager imm = (InputMethodManager) vHolder.et_money.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(vHolder.et_money, InputMethodManager.SHOW_FORCED);
			} else {
				vHolder.btn_money.setText("" + list.get(position).getQuantity());
				vHolder.btn_money.setVisibility(View.VISIBLE);
				vHolder.btn_money.setBackgroundResource(R.drawable.check_money);
			}
		} else {
			// The unselected custom entry shows its stored quantity once anything has been typed.
			if (position == list.size() - 1) {
				if (money.equals("")) {
					vHolder.btn_money.setText("自定义");
				} else {
					vHolder.btn_money.setText("" + list.get(position).getQuantity());
				}
			} else {
				vHolder.btn_money.setText("" + list.get(position).getQuantity());
			}
			vHolder.btn_money.setVisibility(View.VISIBLE);
			vHolder.btn_money.setBackgroundResource(R.drawable.uncheck_money);
		}

		vHolder.btn_money.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Storing the index and redrawing every row moves the checked background to the
				// tapped button before the host is told.
				index = position;

				setList();
				clickListener.getNum(position);
			}
		});
		final ViewHolder holder = vHolder;
		// Recycled rows carry the watcher of the position they showed before, and it must be
		// removed so one edit does not fire callbacks for old positions.
		if (vHolder.watcher != null) {
			vHolder.et_money.removeTextChangedListener(vHolder.watcher);
		}
		vHolder.watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				money = s.toString();
				// Runs only while the custom entry is selected and the text is non-empty; for
				// example "50" shows the hint (below 100), writes 50 into this row's quantity and
				// calls getZdyNum(50), while "150" hides the hint. Text that is not a plain int
				// throws NumberFormatException, which is not caught here.
				if (index == list.size() - 1 && !money.equals("")) {

					int temp = Integer.parseInt(money);
					if (temp >= 100) {
						holder.tv_hint.setVisibility(View.GONE);
					} else {
						holder.tv_hint.setVisibility(View.VISIBLE);
					}
					holder.btn_money.setText("" + temp);
					list.get(position).setQuantity(temp);
					clickListener.getZdyNum(temp);
				}
			}
		};
		vHolder.et_money.addTextChangedListener(vHolder.watcher);

		return convertView;
	}

	// 刷新列表
	private void setList() {
		notifyDataSetChanged();

	}

	class ViewHolder {
		private EditText et_money;
		private Button btn_money;
		private TextView tv_hint;
		private TextWatcher watcher;
	}

	public interface MoneyClickListener {
		public void getNum(int position);

		public void getZdyNum(int i);
	}
}
