/*
 * Maps poverty evaluation groups through MyBatis-Plus. It provides BaseMapper CRUD and a paged
 * listing whose filter VO is bound as "query".
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.PovertyEvalGroup;
import com.drarara.stuwork.support.vo.PovertyEvalGroupVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface PovertyEvalGroupMapper extends BaseMapper<PovertyEvalGroup> {
	List<PovertyEvalGroupVO> selectPovertyEvalGroupPage(IPage page, @Param("query") PovertyEvalGroupVO povertyEvalGroup);

}
