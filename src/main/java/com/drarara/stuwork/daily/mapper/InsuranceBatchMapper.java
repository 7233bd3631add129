package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.InsuranceBatch;
import com.drarara.stuwork.daily.vo.InsuranceBatchVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 保险批次 Mapper 接口
 *
 */
public interface InsuranceBatchMapper extends BaseMapper<InsuranceBatch> {

	/**
	 * 自定义分页
	 */
	List<InsuranceBatchVO> selectInsuranceBatchPage(IPage page, @Param("query") InsuranceBatchVO insuranceBatch);

}
