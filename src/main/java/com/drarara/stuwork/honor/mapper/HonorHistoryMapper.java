package com.drarara.stuwork.honor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorHistory;
import com.drarara.stuwork.honor.vo.HonorHistoryVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 荣誉历史 Mapper 接口
 *
 */
public interface HonorHistoryMapper extends BaseMapper<HonorHistory> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param honorHistory
	 * @return
	 */
	List<HonorHistoryVO> selectHonorHistoryPage(IPage page, @Param("query") HonorHistoryVO honorHistory);

}
