package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.dto.EnlistCompenDTO;
import com.drarara.stuwork.support.entity.EnlistCompen;
import com.drarara.stuwork.support.vo.EnlistCompenVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 入伍待遇信息 Mapper 接口
 *
 */
public interface EnlistCompenMapper extends BaseMapper<EnlistCompen> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param enlistCompen
	 * @return
	 */
	List<EnlistCompenVO> selectEnlistCompenPage(IPage page, @Param("query")EnlistCompenVO enlistCompen);

	/**
	 * 获取入伍补偿详情
	 * @param id
	 * @return
	 */
	EnlistCompenVO getDetail(Long id);

	/**
	 * 学生的流程申请记录
	 */
	List<EnlistCompenDTO> getMyApply(@Param("studentId") Long studentId);
}
