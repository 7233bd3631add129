/*
 * Maps a NewsDistrib entity to a NewsDistribVO through a property-by-name copy. build() provides a
 * fresh wrapper for each use.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.NewsDistrib;
import com.drarara.stuwork.daily.vo.NewsDistribVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 消息分发包装类,返回视图层所需的字段
 *
 */
public class NewsDistribWrapper extends BaseEntityWrapper<NewsDistrib, NewsDistribVO>  {

	public static NewsDistribWrapper build() {
		return new NewsDistribWrapper();
 	}

	@Override
	public NewsDistribVO entityVO(NewsDistrib newsDistrib) {
		// Fails with a NullPointerException if the copy result is null.
		NewsDistribVO newsDistribVO = Objects.requireNonNull(BeanUtil.copy(newsDistrib, NewsDistribVO.class));
		return newsDistribVO;
	}

}
