/*
 * Shows the text of the raw resource user_argument in a TextView. initView reads the whole
 * resource into a buffer in 1024-character chunks, closes the reader, then sets the collected
 * text.
 */
package com.mitario.milevideo.ui;

import android.util.Log;
import android.widget.TextView;

import com.mitario.milevideo.R;
import com.mitario.milevideo.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class UserArgumentActivity extends BaseActivity {

    private TextView text_argument;

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.user_arguments));
        text_argument = (TextView) findViewById(R.id.text_argument);
        //资源管理器
        InputStream inputStream = getResources().openRawResource(R.raw.user_argument);
        //字符流
        Reader reader = new InputStreamReader(inputStream);
        //将读出的MESSAGE放入StringBuffer(缓冲区)中
        StringBuffer buffer = new StringBuffer();
        //temp 读取缓冲区  count 本次读出的字数
        char[] temp = new char[1024];
        int count = 0;
        //只要有内容就一直往内存读
        try {
            // read returns -1 at the end, and only count characters are appended, so a short last
            // chunk adds no stale characters; 2500 characters read as 1024, 1024, then 452.
            while ((count = reader.read(temp)) != -1) {
                buffer.append(temp, 0, count);
            }
        } catch (IOException e) {
            // After a read failure the text read so far is still shown.
            Log.e("ReadingFile", "IOException");
        } finally {
            try {
                // Closing the reader in finally also closes the underlying stream, whether or not
                // reading failed.
                reader.close();
            } catch (IOException e) {
                Log.e("ReadingFile", "IOException");
            }
        }
        String string = buffer.toString();
        Log.d("stringtest", string);
        text_argument.setText(string);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_user_argument;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }
}
