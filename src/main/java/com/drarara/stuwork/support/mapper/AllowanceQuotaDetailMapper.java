/*
 * MyBatis-Plus mapper for AllowanceQuotaDetail rows, adding a filtered page, a department quota
 * detail list and a quota count.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.AllowanceQuotaDetail;
import com.drarara.stuwork.support.vo.AllowanceQuotaDetailVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 研究生助学金参与范围 Mapper 接口
 */
public interface AllowanceQuotaDetailMapper extends BaseMapper<AllowanceQuotaDetail> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param allowanceQuotaDetail
	 * @return
	 */
	List<AllowanceQuotaDetailVO> selectAllowanceQuotaDetailPage(IPage page, @Param("query") AllowanceQuotaDetailVO allowanceQuotaDetail);

	/**
	 * 获取院系名额分配详情
	 * @param allowanceQuotaDetailVO
	 * @return
	 */
	List<AllowanceQuotaDetailVO> getQuotaDetailList(@Param("query") AllowanceQuotaDetailVO allowanceQuotaDetailVO);

	Integer getQuotaCount(@Param("batchId") Long batchId, @Param("itemId") Long itemId, @Param("deptId") String deptId);
}
