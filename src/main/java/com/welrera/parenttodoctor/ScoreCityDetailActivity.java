/*
 * Shows one score-mall product that arrives as the serializable "scoreCity" extra. The screen
 * displays its image, name, struck-through market price, points price and HTML description. The
 * exchange button sends the same product object, under the same key, to the address form that
 * submits the redemption.
 */
package com.welrera.parenttodoctor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welrera.pd.Entity.Product;
import com.welrera.pd.Tools.UiHelper;

/**
 * 积分商城商品详情界面
 * 
 */
public class ScoreCityDetailActivity extends Activity implements OnClickListener {

    private Product product;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iwantExchageTextView:
                Intent intent = new Intent(ScoreCityDetailActivity.this,
                        ScoreCityAddAdressActivity.class);
                Bundle data = new Bundle();
                // The same key is read by the address page, so the two screens must keep it
                // identical.
                data.putSerializable("scoreCity", product);
                intent.putExtras(data);
                startActivity(intent);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_city_detail);

        // 初始化标题栏
        UiHelper.getInstance().initTitleBar(ScoreCityDetailActivity.this, "商品详情");

        // 接收intent传来的对象
        product = (Product) getIntent().getSerializableExtra("scoreCity");

        // 布局控件
        ImageView imageView = (ImageView) findViewById(R.id.shopImageView);// 商品头图
        TextView nameTextView = (TextView) findViewById(R.id.nameTextView);// 名称
        TextView shopPriceTextView = (TextView) findViewById(R.id.shopPriceTextView);// 兑换所需积分
        WebView desWebView = (WebView) findViewById(R.id.shopDespWebView);// 商品描述
        TextView marketPriceTextView = (TextView) findViewById(R.id.marketPriceTextView);// 市场价
        // OR-ing in the strike-through flag keeps the paint's existing flags and adds the line
        // through the market price.
        marketPriceTextView.getPaint().setFlags(marketPriceTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 市场价加中划线
        TextView exchangeButton = (TextView) findViewById(R.id.iwantExchageTextView);// 兑换按钮

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Only the height is set, to the screen width less 20 pixels; on a 720-pixel-wide screen
        // the image view becomes 700 pixels tall.
        int imageHeight = dm.widthPixels - 20;// 留出左右10的margin值
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = imageHeight;
        imageView.setLayoutParams(params);
        // 图片下载加载
        ImageLoader.getInstance().displayImage(product.getpImage(), imageView);
        nameTextView.setText(product.getpName());
        // Appending "" turns the value into text before it is set on the view.
        marketPriceTextView.setText(product.getMarketPrice() + "");
        shopPriceTextView.setText(product.getScore() + "");
        // The description is placed inside the div as it is, so any markup it contains is rendered
        // by the WebView.
        desWebView.loadData("<html><head></head><body><div style='white-space:normal;font-size: 10px;'>"
                + product.getDescription()
                + "</div></body></html>", "text/html;charset=UTF-8", null);
        exchangeButton.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // Only calls the superclass; this activity has nothing of its own to release.
        super.onDestroy();
    }
}
