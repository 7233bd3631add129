package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.ParttimeTutorDTO;
import com.drarara.stuwork.daily.entity.ParttimeTutor;
import com.drarara.stuwork.daily.vo.ParttimeTutorVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 兼职辅导员信息Mapper 接口
 *
 */
public interface ParttimeTutorMapper extends BaseMapper<ParttimeTutor> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param parttimeTutor
	 * @return
	 */
	List<ParttimeTutorVO> selectParttimeTutorPage(IPage page, @Param("query") ParttimeTutorDTO parttimeTutor);

	/**
	 * 回显
	 * @param id
	 * @return
	 */
	ParttimeTutorVO getOneDetailById(@Param("query") Long id);

}
