/*
 * Type token carrying List<HomeExpertCommentInfo> so Gson can deserialize the generic list despite
 * erasure.
 */
package com.welrera.pd.Tools;

import com.google.gson.reflect.TypeToken;
import com.welrera.pd.Entity.HomeExpertCommentInfo;

import java.util.List;

final class HomeExpertCommentListType extends TypeToken<List<HomeExpertCommentInfo>> {
}
