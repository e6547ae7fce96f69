/*
 * Sorts in place by ascending displayOrder using Integer.compare, which cannot overflow the way
 * subtracting two ints could. Collections.sort is stable, so entries with equal displayOrder keep
 * the order they arrived in. The list passed in must be modifiable.
 */
package com.app.foodmandu.util;

import com.app.foodmandu.model.checkOutRecommendation.RecommendationData;
import com.app.foodmandu.model.checkOutRecommendation.RecommendationItem;

import java.util.Collections;
import java.util.List;

/**
 * Sorts the checkout recommendations in place by their displayOrder, lowest first.
 */
public class SortUtil {

    public static void sortRecommendationItemList(List<RecommendationItem> items) {
        Collections.sort(items, (first, second) -> Integer.compare(first.getDisplayOrder(), second.getDisplayOrder()));
    }

    public static void recommendationDataList(List<RecommendationData> dataList) {
        Collections.sort(dataList, (first, second) -> Integer.compare(first.getDisplayOrder(), second.getDisplayOrder()));
    }
}
