package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SupportBatchDept;
import com.drarara.stuwork.support.vo.SupportBatchDeptVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 获奖批次配置详情 Mapper 接口
 */
public interface SupportBatchDeptMapper extends BaseMapper<SupportBatchDept> {

	/**
	 * 自定义分页
	 *
	 * @param page              分页对象
	 * @param supportBatchDept 获奖批次配置详情
	 * @return list
	 */
	List<SupportBatchDeptVO> selectSupportBatchDeptPage(IPage page, @Param("query") SupportBatchDeptVO supportBatchDept);

    /**
     * The IPage argument lets the pagination interceptor limit the rows and fill the total;
     * conditions are read in the statement as query.xxx.
     */
    List<SupportBatchDeptVO> getAllPublicityAllowance(IPage page, @Param("query") SupportBatchDeptVO supportBatchDeptVO);

	/**
	 * 资助批次公示补助名单
	 * @param page page
	 * @param supportBatchDeptVO 条件
	 * @return list
	 */
	List<SupportBatchDeptVO> getAllPublicitySubsidy(IPage page, @Param("query") SupportBatchDeptVO supportBatchDeptVO);

}
