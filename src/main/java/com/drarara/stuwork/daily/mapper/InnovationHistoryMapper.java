package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.InnovationHistory;
import com.drarara.stuwork.daily.vo.InnovationHistoryVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 创新创业历史信息Mapper 接口
 *
 */
public interface InnovationHistoryMapper extends BaseMapper<InnovationHistory> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param innovationHistory
	 * @return
	 */
	List<InnovationHistoryVO> selectInnovationHistoryPage(IPage page, @Param("query") InnovationHistoryVO innovationHistory);

}
