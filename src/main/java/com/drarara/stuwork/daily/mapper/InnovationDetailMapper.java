package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.InnovationDetail;
import com.drarara.stuwork.daily.vo.InnovationDetailVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 创新创业详情Mapper 接口
 *
 */
public interface InnovationDetailMapper extends BaseMapper<InnovationDetail> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param innovationDetail
	 * @return
	 */
	List<InnovationDetailVO> selectInnovationDetailPage(IPage page, @Param("query") InnovationDetailVO innovationDetail);

}
