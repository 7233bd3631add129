package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BigClassCutStudent;
import com.drarara.stuwork.bonus.vo.BigClassCutStudentVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 大班刷选名单 Mapper 接口
 *
 */
public interface BigClassCutStudentMapper extends BaseMapper<BigClassCutStudent> {

	/**
	 * 分页
	 * @param page
	 * @param bigClassCutStudentVO
	 * @return
	 */
	List<BigClassCutStudentVO> selectBigClassCutStudentPage(IPage page, @Param("query") BigClassCutStudentVO bigClassCutStudentVO);

	/**
	 * 获取学生
	 * @param query
	 * @return
	 */
	List<BigClassCutStudentVO> getAllStuByClassIds(@Param("query") BigClassCutStudentVO query);

	/**
	 * 获取未刷选学生
	 * @param query
	 * @return
	 */
	List<BigClassCutStudentVO> getSelectStudent(@Param("query") BigClassCutStudentVO query);

	/**
	 * 获取未刷选学生id
	 * @param allClassId
	 * @param bonusBatchId
	 * @return
	 */
	List<Long> getNoSelectStudentId(List<Long> allClassId, Long bonusBatchId);

	/**
	 * 管理院系
	 * @param userId
	 * @return
	 */
	List<Long> getManageDeptByTeacherId(Long userId);

	/**
	 * 删除
	 * @param bigClassId
	 */
	void removeByClassId(Long bigClassId);

	/**
	 * 批量删除
	 * @param studentIds
	 */
	void removeByStudentIds(String studentIds);

}
