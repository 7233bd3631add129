package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.team.entity.ExamResDetail;
import com.drarara.stuwork.team.vo.ExamResDetailVO;

/**
 *  服务类
 *
 * 
 * 
 */
public interface IExamResDetailService extends IService<ExamResDetail> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param examResDetail
	 * @return
	 */
	IPage<ExamResDetailVO> selectExamResDetailPage(IPage<ExamResDetailVO> page, ExamResDetailVO examResDetail);

}
