/*
 * Mapper for Manager records with a paged and an unpaged search. Both filter by a ManagerDTO bound
 * as query and return ManagerVO rows.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.dto.ManagerDTO;
import com.drarara.stuwork.team.entity.Manager;
import com.drarara.stuwork.team.vo.ManagerVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生管理层 Mapper 接口
 *
 */
public interface ManagerMapper extends BaseMapper<Manager> {

	/**
	 * 自定义分页带权限
	 *
	 * @param page
	 * @param manager
	 * @return
	 */
	List<ManagerVO> selectManagerPage(IPage page, @Param("query") ManagerDTO manager);

	/**
	 * Same filter as the paged search but without IPage, so every matching row comes back.
	 */
	List<ManagerVO> queryByCondition(@Param("query") ManagerDTO manager);
}
