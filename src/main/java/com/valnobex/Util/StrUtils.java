/*
 * Turns article text into an ordered list of VideoText items: text paragraphs, an image at each
 * brace marker, then optional think and link items.
 */
package com.valnobex.Util;

import android.text.TextUtils;

import com.valnobex.adpter.VideoTextImgAdapter.VideoText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StrUtils {

	/**
	 * 把正文拆成列表项: 文字段落, 图片({xxx.jpg}处, 依次取imgList, 没有时用headPath+文件名), 想一想, 小链接
	 */
	public static List<VideoText> videoContnt(String content, List<String> imgList,
			String thinkIt, String smallLink, String headPath) {
		List<VideoText> list = new ArrayList<VideoText>();
		if (content != null) {
			// Each innermost brace pair is one image marker; with content "a\n{x.jpg}b", empty
			// imgList and headPath "h/" the list becomes TEXT a, IMG h/x.jpg, TEXT b.
			Matcher m = Pattern.compile("\\{([^{}]*)\\}").matcher(content);
			int start = 0;
			int img = 0;
			boolean found;
			do {
				found = m.find();
				String text = content.substring(start, found ? m.start() : content.length());
				for (String paragraph : text.split("[\r\n]+")) {
					if (paragraph.trim().length() > 0) {
						list.add(new VideoText(paragraph, VideoText.TEXT));
					}
				}
				if (found) {
					// The n-th marker takes imgList's n-th entry, so imgList must be non-null
					// whenever content has a marker.
					String src = img < imgList.size() ? imgList.get(img) : headPath + m.group(1);
					list.add(new VideoText(src, VideoText.IMG));
					img++;
					start = m.end();
				}
			} while (found);
		}
		if (!TextUtils.isEmpty(thinkIt)) {
			list.add(new VideoText(thinkIt, VideoText.THINK));
		}
		if (!TextUtils.isEmpty(smallLink)) {
			list.add(new VideoText(smallLink, VideoText.CONNECT));
		}
		return list;
	}
}
