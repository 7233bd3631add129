package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.AllowanceItem;
import com.drarara.stuwork.support.vo.AllowanceItemVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 困难补助项目设置 Mapper 接口
 *
 */
public interface AllowanceItemMapper extends BaseMapper<AllowanceItem> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param allowanceItem
	 * @return
	 */
	List<AllowanceItemVO> selectAllowanceItemPage(IPage page, @Param("query") AllowanceItemVO allowanceItem);

	/**
	 * 获取申请中的项目
	 * @param query
	 * @return
	 */
	List<AllowanceItemVO> getList(@Param("query") AllowanceItemVO query);

	/**
	 * 获取学生可以申请的项目
	 * @param page
	 * @param query
	 * @return
	 */
	List<AllowanceItemVO> getApplyItemPage(IPage page, @Param("query") AllowanceItemVO query);

	/**
	 * 根据项目ID获取项目详情
	 * @param allowanceItemId
	 * @return
	 */
	AllowanceItemVO selectAllowanceItemByItemId(@Param("allowanceItemId") Long allowanceItemId);

}
