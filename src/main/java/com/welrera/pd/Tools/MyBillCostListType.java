/*
 * Type token for List<MyBillCostEntity>, used when Gson deserializes bill cost lists.
 */
package com.welrera.pd.Tools;

import com.google.gson.reflect.TypeToken;
import com.welrera.pd.Entity.MyBillCostEntity;

import java.util.List;

final class MyBillCostListType extends TypeToken<List<MyBillCostEntity>> {
}
