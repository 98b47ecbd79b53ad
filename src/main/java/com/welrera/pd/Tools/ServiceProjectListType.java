/*
 * Type token for List<ServiceProject>, letting Gson build a typed project list.
 */
package com.welrera.pd.Tools;

import com.google.gson.reflect.TypeToken;
import com.welrera.pd.Entity.ServiceProject;

import java.util.List;

final class ServiceProjectListType extends TypeToken<List<ServiceProject>> {
}
