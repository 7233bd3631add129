/*
 * Maps poor-student apply details through MyBatis-Plus. It adds a paged listing and a
 * single-student lookup by student number.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.PoorApplyDetail;
import com.drarara.stuwork.support.vo.PoorApplyDetailVO;

import java.util.List;

public interface PoorApplyDetailMapper extends BaseMapper<PoorApplyDetail> {
	List<PoorApplyDetailVO> selectPoorApplyDetailPage(IPage page,PoorApplyDetailVO poorApplyDetail);


	/**
	 * Returns one VO, so more than one matching row makes MyBatis throw TooManyResultsException.
	 */
	PoorApplyDetailVO selectStudentLivingDetail(String studentNo);

}
