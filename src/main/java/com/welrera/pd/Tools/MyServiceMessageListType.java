/*
 * Type token for List<MyServiceMessage>, letting Gson build the typed message list.
 */
package com.welrera.pd.Tools;

import com.google.gson.reflect.TypeToken;
import com.welrera.pd.Entity.MyServiceMessage;

import java.util.List;

final class MyServiceMessageListType extends TypeToken<List<MyServiceMessage>> {
}
