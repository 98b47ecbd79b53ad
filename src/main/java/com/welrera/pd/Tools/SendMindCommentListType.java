/*
 * Type token for List<SendMindCommentEntity>, letting Gson build the typed comment list.
 */
package com.welrera.pd.Tools;

import com.google.gson.reflect.TypeToken;
import com.welrera.pd.Entity.SendMindCommentEntity;

import java.util.List;

final class SendMindCommentListType extends TypeToken<List<SendMindCommentEntity>> {
}
