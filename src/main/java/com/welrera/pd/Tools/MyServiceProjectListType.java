/*
 * Type token for List<MyServiceProject>, letting Gson build the typed project list.
 */
package com.welrera.pd.Tools;

import com.google.gson.reflect.TypeToken;
import com.welrera.pd.Entity.MyServiceProject;

import java.util.List;

final class MyServiceProjectListType extends TypeToken<List<MyServiceProject>> {
}
