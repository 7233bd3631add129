package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.ClassVO;
import com.drarara.stuwork.bonus.entity.BigClass;
import com.drarara.stuwork.bonus.vo.BigClassVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 大班 Mapper 接口
 *
 */
public interface BigClassMapper extends BaseMapper<BigClass> {

	/**
	 * 大班详情
	 * @param id
	 * @return
	 */
	List<BigClassVO> getOneDetail(Long id);

	/**
	 * 分页
	 * @param page
	 * @param bigClass
	 * @return
	 */
	List<BigClassVO> selectBigClassPage(IPage page, @Param("query") BigClassVO bigClass);

	/**
	 * 班级人数与辅导员
	 * @param classNames
	 * @return
	 */
	BigClassVO getClassNumAndTutor(String classNames);

	/**
	 * 获取所有存在大班
	 * @return
	 */
    List<BigClassVO> getBigClassNameList(@Param("query") BigClassVO bigClassVO);

	/**
	 * 获取所有班级
	 * @param deptIds
	 * @return
	 */
	List<ClassVO> getClassByDeptIds(List<Long> deptIds, @Param("query") BigClassVO bigClassVO);

	/**
	 * 获取大班的学年
	 * @return
	 */
	List<BigClassVO> getBigClassSchoolYear();
}
