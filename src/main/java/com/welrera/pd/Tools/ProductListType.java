/*
 * Type token for List<Product>, letting Gson build a typed product list.
 */
package com.welrera.pd.Tools;

import com.google.gson.reflect.TypeToken;
import com.welrera.pd.Entity.Product;

import java.util.List;

final class ProductListType extends TypeToken<List<Product>> {
}
