/*
 * Type token for List<ProductOrder>, letting Gson build a typed order list.
 */
package com.welrera.pd.Tools;

import com.google.gson.reflect.TypeToken;
import com.welrera.pd.Entity.ProductOrder;

import java.util.List;

final class ProductOrderListType extends TypeToken<List<ProductOrder>> {
}
