/*
 * Two side-by-side lists that filter hotels by price range and by brand. Both are filled once at
 * construction from the DataCache singleton. Each selection index starts at 0, and the click and
 * item-selected listeners are built with this widget. notifyFilterChanged turns the two indexes
 * into a minimum price, a maximum price and a brand name. Empty lists give 0, 0 and null, and the
 * "no condition" brand entry is also reported as null.
 */
package com.torleno.zshotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torleno.zshotel.R;
import com.torleno.zshotel.model.MobileModel;
import com.torleno.zshotel.model.SalesModel;
import com.torleno.zshotel.net.DataCache;

import java.util.ArrayList;
import java.util.List;

public class FilterSpinner extends LinearLayout {
    /**
     * Filled from the cache's price list once; later cache changes don't reach it.
     */
    private List<SalesModel.PriceOption> priceOptions = new ArrayList<SalesModel.PriceOption>();
    private FilterPriceAdapter priceAdapter = null;
    private List<MobileModel.HotelBrandIndexModel> brandOptions = new ArrayList<MobileModel.HotelBrandIndexModel>();
    private FilterBrandAdapter brandAdapter = null;

    private ListView priceListView;
    private ListView brandListView;

    /**
     * Both indexes must stay inside their lists, since notifyFilterChanged and the getters read
     * them without bounds checks.
     */
    int selectedPriceIndex = 0;
    int selectedBrandIndex = 0;
    private OnFilterChangedListener filterChangeListener;
    private Context context;

    public FilterSpinner(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FilterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        DataCache cache = DataCache.getInstance();

        // addAll copies the cached entries into this widget's own list.
        priceOptions.addAll(cache.getPriceOptions());

        priceListView = new ListView(context);
        priceAdapter = new FilterPriceAdapter(this, context, priceOptions);

        priceListView.setAdapter(priceAdapter);
        priceListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The first option is checked at start to match selectedPriceIndex 0.
        priceListView.setItemChecked(selectedPriceIndex, true);
        priceListView.setOnItemClickListener(new FilterSpinnerPriceClickListener(this));
        // Item-selected events, from keyboard or focus moves, are handled as well as taps.
        priceListView.setOnItemSelectedListener(new FilterSpinnerPriceSelectedListener(this));
        priceListView.setFocusable(true);
        priceListView.setFocusableInTouchMode(true);
        priceListView.setDividerHeight(0);

        // Zero width with weight 1 splits the row evenly; height wraps the content.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        addView(priceListView, 0, params);

        brandOptions.addAll(cache.getBrandIndexes());

        brandAdapter = new FilterBrandAdapter(this, context, brandOptions);
        brandListView = new ListView(context);

        brandListView.setAdapter(brandAdapter);
        brandListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        brandListView.setItemChecked(selectedBrandIndex, true);
        brandListView.setOnItemClickListener(new FilterSpinnerBrandClickListener(this));
        brandListView.setOnItemSelectedListener(new FilterSpinnerBrandSelectedListener(this));
        brandListView.setFocusable(true);
        brandListView.setFocusableInTouchMode(true);
        brandListView.setDividerHeight(0);

        params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        addView(brandListView, 1, params);
    }

    final void notifyFilterChanged() {
        if (filterChangeListener != null) {

            int minPrice = 0;
            int maxPrice = 0;

            // With no price options, both bounds are reported as 0.
            if (priceOptions.size() != 0) {
                SalesModel.PriceOption selectedOption = priceOptions.get(selectedPriceIndex);
                minPrice = selectedOption.FromPrice;
                maxPrice = selectedOption.ToPrice;
            }

            String hotelBrand = null;
            if (brandOptions.size() != 0) {
                hotelBrand = brandOptions.get(selectedBrandIndex).BrandName;
            }

            // The entry whose name matches search_conditions_null means no brand filter, so it is
            // sent as null.
            if (hotelBrand != null && hotelBrand.equals(getResources().getString(R.string.search_conditions_null))) {
                hotelBrand = null;
            }

            filterChangeListener.onFilterChanged(minPrice, maxPrice, hotelBrand);
        }
    }

    public String getHotelBrand() {
        // Returns the raw name, including the no-condition text, unlike notifyFilterChanged.
        return (brandOptions.size() != 0) ? brandOptions.get(selectedBrandIndex).BrandName : null;
    }

    public SalesModel.PriceOption getPriceOption() {
        // Returns null when there are no price options at all.
        return (priceOptions.size() != 0) ? priceOptions.get(selectedPriceIndex) : null;
    }

    public void setOnFilterChangeListener(OnFilterChangedListener listener) {
        filterChangeListener = listener;
    }
}
