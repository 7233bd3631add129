package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorExtend;
import com.drarara.stuwork.team.vo.TutorExtendVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 基础信息-教师基本信息拓展表 服务类
 * </p>
 *
 */
public interface ITutorExtendService extends BasicService<TutorExtend> {

	/**
	 * 保存
	 *
	 * @param tutorExtendVO
	 * @return
	 */
	boolean submit(TutorExtendVO tutorExtendVO);

	/**
	 * 查询详情
	 *
	 * @param tutorExtendVO
	 * @return
	 */
	TutorExtendVO detail(TutorExtendVO tutorExtendVO);

	/**
	 * 查询指标模块的信息
	 *
	 * @param page
	 * @param tutorExtendVO
	 * @return
	 */
	IPage<TutorExtendVO> pageTutorInfo(IPage<TutorExtendVO> page, TutorExtendVO tutorExtendVO);

	/**
	 * 查询统计模块的信息
	 *
	 * @param tutorExtendVO
	 * @return
	 */
	List<Map> staticTutorInfo(TutorExtendVO tutorExtendVO);

}
