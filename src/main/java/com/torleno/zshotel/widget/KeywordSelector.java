/*
 * Shows a two-level landmark picker under a keyword edit box. The first container lists an all
 * entry and every named landmark group of the city, and tapping one fills the second container
 * with that group's landmarks; searchKeyword instead fills it with landmarks whose names contain
 * the text, taken from every group. Confirming, tapping a landmark, or going back from the top
 * level reports a keyword and a landmark id to the ValueSelectedListener, where 0 means no
 * landmark. loadCity must run first, because updateList builds nothing while landmarkGroups is
 * null, and setKeywordOkListener must run before any tap, because the listener is called without a
 * null check.
 */
package com.torleno.zshotel.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.SearchModel;
import com.torleno.zshotel.net.DataCache;

import java.util.ArrayList;
import java.util.List;

public class KeywordSelector extends FrameLayout implements View.OnClickListener {
	private Context context;
	private ValueSelectedListener keywordOkListener;
	/**
	 * confirmedKeyword and confirmedLandmarkId are a pair. submitKeyword reports
	 * confirmedLandmarkId only while the edit text still equals confirmedKeyword; otherwise it
	 * reports 0.
	 */
	private String confirmedKeyword = "";
	private int confirmedLandmarkId = 0;
	private List<SearchModel.LandmarkGroupItem> landmarkGroups;
	/**
	 * Empty while the group list is shown; otherwise it holds the opened group's name or the
	 * search title. onClick uses it to tell a group tap from a landmark tap and to decide what
	 * back does.
	 */
	private String currentKeyword = "";
	private EditText keywordEditText = null;
	/**
	 * Detached around every programmatic setText, so loading or clearing the text is not passed to
	 * it.
	 */
	private TextWatcher keywordTextWatcher = null;
	private TextView keywordTypeView = null;
	/**
	 * Becomes true once the group rows are built, false again when loadCity loads a city.
	 * Filtering and group expansion in updateList only run after that.
	 */
	private boolean showingGroups = false;
	private ScrollView keywordScrollView = null;
	private LinearLayout firstContainer = null;
	private LinearLayout secondContainer = null;
	/**
	 * Holds the id and display text of each row in secondContainer, in row order; onClick maps a
	 * tapped row's text back to its id here.
	 */
	private List<Pair<Integer, String>> matchedLandmarks = new ArrayList<Pair<Integer, String>>();
	String city;
	
	public KeywordSelector (Context context) {
		super(context);
        this.context = context;
        initViews();
    }

    public KeywordSelector (Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }
	
	private void initViews() {
		final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View root = inflater.inflate(R.layout.keyword_selector, this);
        
        root.findViewById(R.id.btn_back).setOnClickListener(this);
        root.findViewById(R.id.btn_edit_search_keyword_cancel).setOnClickListener(this);
        root.findViewById(R.id.btn_edit_search_keyword_ok).setOnClickListener(this);
        keywordTypeView = (TextView)root.findViewById(R.id.keyword_type);
		keywordScrollView = (ScrollView)root.findViewById(R.id.keyword_scollview);
		firstContainer = (LinearLayout)root.findViewById(R.id.keyword_first_container);
		secondContainer = (LinearLayout)root.findViewById(R.id.keyword_second_container);
		
		keywordTextWatcher = new KeywordTextWatcher (this);
        keywordEditText = (EditText)root.findViewById(R.id.edit_search_keyword);
        keywordEditText.addTextChangedListener(keywordTextWatcher);
        
        // landmarkGroups is still null at this point, so this call only resets currentKeyword to
        // empty.
        updateList("", false);
	}
	
	/**
	 * Reads the live edit text, so any typing since loadCity drops the reported landmark id to 0.
	 */
	public void submitKeyword() {
		String searchKeyword = getEditKeyword();
		if (searchKeyword.equals(confirmedKeyword)) {
			keywordOkListener.onValueSelected(searchKeyword, confirmedLandmarkId);
		} else {
			keywordOkListener.onValueSelected(searchKeyword, 0);
		}
	}
	
	public void setKeywordText (String value) {
		if (keywordEditText == null || keywordTextWatcher == null)
			return;
		
		// A null value clears the text, the same as an empty string.
		if (value != null) {
			keywordEditText.removeTextChangedListener(keywordTextWatcher);
			keywordEditText.setText(value);
			keywordEditText.addTextChangedListener(keywordTextWatcher);
		} else {
			keywordEditText.removeTextChangedListener(keywordTextWatcher);
            keywordEditText.setText("");
            keywordEditText.addTextChangedListener(keywordTextWatcher);
		}
	}
	
	/**
	 * Stores keywordText/landmarkId as the confirmed pair, so resubmitting the unchanged text
	 * reports landmarkId again.
	 */
	public void loadCity (String cityName, String keywordText, int landmarkId) {
		city = cityName;
		landmarkGroups = DataCache.getInstance().getLandmarkGroups(city);
		// The group rows are rebuilt for this city's groups.
		showingGroups = false;
		// With showingGroups cleared, this rebuilds the group rows from the new city's groups.
		updateList("", false);
		keywordScrollView.scrollTo(0, 0);
		// The text is set while the watcher is detached, and before the confirmed pair is stored.
		setKeywordText (keywordText);
		confirmedKeyword = keywordText;
		confirmedLandmarkId = landmarkId;
	}
	
	/**
	 * An empty keyword without filtering shows the group list. needFilter searches every group for
	 * the keyword. Otherwise the keyword is taken as a group name, or as the all entry, and that
	 * group's landmarks are listed.
	 */
	public void updateList(String keyword, boolean needFilter) {
		if (needFilter) {
			// Search mode gets a fixed non-empty title, so currentKeyword is never empty while
			// results are shown.
			currentKeyword = "\u641c\u7d22\u7ed3\u679c";
		} else {
			currentKeyword = keyword;
		}
		// currentKeyword has already been updated, even when nothing can be built.
		if (landmarkGroups == null) {
			return;
		}
		
		{
			// Not in search mode.
			if (keyword.isEmpty() && !needFilter) {
				secondContainer.setVisibility(View.GONE);
				keywordTypeView.setText(context.getString(R.string.search_conditions_keyword));
				// Group rows are built once per city; later calls only show them again.
				if (showingGroups == false) {
					firstContainer.removeAllViews();
					TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.keyword_selector_item, null);
					textView.setCompoundDrawablesWithIntrinsicBounds(null, null, 
							getResources().getDrawable(R.drawable.arrow), null);
					
					textView.setText(context.getString(R.string.search_conditions_keyword_group_all));
					textView.setOnClickListener(this);
					firstContainer.addView(textView);
					if (landmarkGroups != null) {
						for (SearchModel.LandmarkGroupItem landmarkGroup : landmarkGroups) {
							// Groups with a null or empty name get no row; each named group is
							// preceded by a 1-pixel separator.
							if (landmarkGroup.GroupName != null && !landmarkGroup.GroupName.isEmpty()) {
								ImageView seperator = (ImageView) LayoutInflater.from(context).inflate(R.layout.horizontal_line, null);
								firstContainer.addView(seperator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
								textView = (TextView) LayoutInflater.from(context).inflate(R.layout.keyword_selector_item, null);
								textView.setCompoundDrawablesWithIntrinsicBounds(null, null, 
										getResources().getDrawable(R.drawable.arrow), null);
								
								textView.setText(landmarkGroup.GroupName);
								textView.setOnClickListener(this);
								firstContainer.addView(textView);
							}
						}
					}
					showingGroups = true;
				}
				
				firstContainer.setVisibility(View.VISIBLE);
			} else {
				if (needFilter) {
					// Before the group rows exist, filtering changes nothing on screen.
					if (showingGroups == true) {
						firstContainer.setVisibility(View.GONE);
						keywordTypeView.setText(currentKeyword);
						secondContainer.removeAllViews();
						matchedLandmarks.clear();
						for (SearchModel.LandmarkGroupItem landmarkGroup : landmarkGroups) {
							for (SearchModel.LandmarkItemModel landmark : landmarkGroup.Locations) {
								// Matching is a case-sensitive substring test, and the row text
								// adds the group name, so a row reads like
								// LocationName(GroupName).
								if (landmark.LocationName.contains(keyword)) {
									matchedLandmarks.add(new Pair<Integer, String>(landmark.Id, 
											landmark.LocationName + "(" + landmarkGroup.GroupName + ")"));
								}
							}
						}
						
						boolean isFirst = true;
						// Separators go between rows only, never before the first row.
						for (Pair<Integer, String> landmark : matchedLandmarks) {
							if (!isFirst) {
								ImageView seperator = (ImageView) LayoutInflater.from(context).inflate(R.layout.horizontal_line, null);
								secondContainer.addView(seperator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
							} else {
								isFirst = false;
							}
							TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.keyword_selector_second_item, null);
							textView.setText(landmark.second);
							textView.setOnClickListener(this);
							secondContainer.addView(textView);
						}
						
						// Results start at the top even if the list was scrolled.
						keywordScrollView.scrollTo(0, 0);
						secondContainer.setVisibility(View.VISIBLE);
					}
				} else {
					if (showingGroups == true) {
						firstContainer.setVisibility(View.GONE);
						keywordTypeView.setText(keyword);
						secondContainer.removeAllViews();
						matchedLandmarks.clear();
						if (landmarkGroups != null) {
							// The all row's text is this same string, so tapping it lists every
							// landmark of every group.
							if (keyword.equals(context.getString(R.string.search_conditions_keyword_group_all))) {
								for (SearchModel.LandmarkGroupItem g : landmarkGroups) {
									for (SearchModel.LandmarkItemModel i : g.Locations) {
										matchedLandmarks.add(new Pair<Integer, String>(i.Id, i.LocationName));
									}
								}
							} else {
								for (SearchModel.LandmarkGroupItem g : landmarkGroups) {
									if (keyword.equals(g.GroupName)) {
										for (SearchModel.LandmarkItemModel i : g.Locations) {
											matchedLandmarks.add(new Pair<Integer, String>(i.Id, i.LocationName));
										}
										// Only the first group with that name is listed.
										break;
									}
								}
							}
						}
						
						boolean isFirst = true;
						for (Pair<Integer, String> landmark : matchedLandmarks) {
							if (!isFirst) {
								ImageView seperator = (ImageView) LayoutInflater.from(context).inflate(R.layout.horizontal_line, null);
								secondContainer.addView(seperator, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
							} else {
								isFirst = false;
							}
							TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.keyword_selector_second_item, null);
							textView.setText(landmark.second);
							textView.setOnClickListener(this);
							secondContainer.addView(textView);
						}
						
						keywordScrollView.scrollTo(0, 0);
						secondContainer.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	
	/**
	 * Null or empty text returns to the group list instead of searching.
	 */
	public void searchKeyword(String keyword) {
		if (keyword != null && !keyword.isEmpty()) {
			updateList(keyword, true);
		} else {
			updateList("", false);
		}
	}
	
	public String getEditKeyword() {
		if (keywordEditText == null)
			return "";
		return keywordEditText.getText().toString();
	}
	
	@Override
	public void onClick(View view) {
		// At group level, back submits the edit text; inside a group or search results, it returns
		// to the group list.
		if (view.getId() == R.id.btn_back) {
			if (currentKeyword.isEmpty()) {
				submitKeyword();
			} else {
				updateList("", false);
			}
		} else if (view.getId() == R.id.btn_edit_search_keyword_ok) {
			submitKeyword();
		} else if (view.getId() == R.id.btn_edit_search_keyword_cancel) {
			// Cancel clears the text and the confirmed pair, so a later submit reports id 0.
			setKeywordText ("");
			confirmedKeyword = "";
			confirmedLandmarkId = 0;
			searchKeyword ("");
		} else {
			// Any other view is a list row: a landmark row reports its text and id, and a group
			// row opens that group.
			if (!currentKeyword.isEmpty()) {
				String title = ((TextView)view).getText().toString();
				int landmarkId = 0;
				// The first row with equal text wins; if none matches, the id stays 0.
				for (Pair<Integer, String> landmark : matchedLandmarks) {
					if (landmark.second.equals(title)) {
						landmarkId = landmark.first;
						break;
					}
				}
				keywordOkListener.onValueSelected(title, landmarkId);
			} else {
				updateList(((TextView)view).getText().toString(), false);
			}
		}
	}
	
	public void setKeywordOkListener (ValueSelectedListener listener) {
		keywordOkListener = listener;
	}
}
