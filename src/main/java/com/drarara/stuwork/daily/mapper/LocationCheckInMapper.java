package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.LocationCheckIn;
import com.drarara.stuwork.daily.vo.LocationCheckInVO;
import java.util.List;
import org.apache.ibatis.annotations.Param;

/**
 * 日常服务签到位置表 Mapper 接口
 */
public interface LocationCheckInMapper extends BaseMapper<LocationCheckIn> {

	/**
	 * 自定义分页（page 为空时不分页）
	 */
	List<LocationCheckInVO> selectLocationCheckInPage(IPage page, @Param("query") LocationCheckInVO locationCheckIn);
}
