/*
 * Type token for List<QAcontentListEntity>, letting Gson build the typed element list.
 */
package com.welrera.pd.Tools;

import com.google.gson.reflect.TypeToken;
import com.welrera.pd.Entity.QAcontentListEntity;

import java.util.List;

final class QAcontentListType extends TypeToken<List<QAcontentListEntity>> {
}
