/*
 * MyBatis-Plus mapper for Honesty records that adds a paged filtered list and a lookup returning
 * HonestyIndicator rows.
 */
package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.Honesty;
import com.drarara.stuwork.daily.entity.HonestyIndicator;
import com.drarara.stuwork.daily.vo.HonestyVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 善举美德操审核 Mapper 接口
 *
 */
public interface HonestyMapper extends BaseMapper<Honesty> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param honesty
	 * @return
	 */
	List<HonestyVO> selectHonestyPage(IPage page, @Param("query") HonestyVO honesty);

	/**
	 * Takes no filter, so every row the statement selects is returned in one list.
	 */
	List<HonestyIndicator> selectIndicator();
}
