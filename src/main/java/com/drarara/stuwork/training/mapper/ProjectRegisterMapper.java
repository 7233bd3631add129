package com.drarara.stuwork.training.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ProjectRegister;
import com.drarara.stuwork.training.vo.ProjectRegisterVO;
import com.drarara.stuwork.training.vo.ProjectScoreVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 项目登记 Mapper 接口
 *
 */
public interface ProjectRegisterMapper extends BaseMapper<ProjectRegister> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param projectRegister
	 * @return
	 */
	List<ProjectRegisterVO> selectProjectRegisterPage(IPage page, @Param("query") ProjectRegisterVO projectRegister);

	/**
	 * 获得项目审批列表
	 * @param page
	 * @param projectRegister
	 * @return
	 */
	List<ProjectRegisterVO> selectProjectApprovalPage(IPage page, @Param("query") ProjectRegisterVO projectRegister);

    /**
     * 获得项目结题列表
     * @param page
     * @param projectRegister
     * @return
     */
	List<ProjectRegisterVO> selectProjectEndPage(IPage<ProjectRegisterVO> page,  @Param("query") ProjectRegisterVO projectRegister);

    /**
     * 得到分数
     * @param projectRegister
     * @return
     */
	List<ProjectScoreVO> getGradeExpert(@Param("query") ProjectRegisterVO projectRegister);

    /**
	 * 按申请项目的时间升序排列
     * @param projectRegister
     * @return
     */
    List<ProjectRegister> getListByAsc(@Param("query") ProjectRegister projectRegister);

	/**
	 * 按申请项目的时间降序排列
	 * @param projectRegister
	 * @return
	 */
	List<ProjectRegister> getListByDesc(@Param("query") ProjectRegister projectRegister);
}
