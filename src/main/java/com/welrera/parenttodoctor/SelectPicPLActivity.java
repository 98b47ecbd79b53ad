package com.welrera.parenttodoctor;

/**
 * 提问、发帖时添加图片：与 SelectPicActivity 相同，拍照或从相册选择，以 "picUrl" 返回文件路径
 */
public class SelectPicPLActivity extends SelectPicActivity {
}
