package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.HonestyIndicator;
import com.drarara.stuwork.daily.vo.HonestyIndicatorVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 善举美德指标片 Mapper 接口
 *
 */
public interface HonestyIndicatorMapper extends BaseMapper<HonestyIndicator> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param honestyIndicator
	 * @return
	 */
	List<HonestyIndicatorVO> selectHonestyIndicatorPage(IPage page, @Param("query") HonestyIndicatorVO honestyIndicator);

}
