package com.drarara.stuwork.training.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ExternalPer;
import com.drarara.stuwork.training.vo.ExternalPerVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 校外人员承担工作量 Mapper 接口
 *
 */
public interface ExternalPerMapper extends BaseMapper<ExternalPer> {

	/**
	 * 自定义分页
	 * @param page
	 * @param externalPerVO
	 * @return
	 */
	List<ExternalPerVO> selectExternalPerPage(IPage page, @Param("query") ExternalPerVO externalPerVO);

}
