package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.dto.ParttimeTutorDTO;
import com.drarara.stuwork.daily.entity.ParttimeTutor;
import com.drarara.stuwork.daily.vo.ParttimeTutorVO;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 * 本科生兼职辅导员 服务类
 *
 * @menu 工作笔记
 */
public interface IParttimeTutorService extends BasicService<ParttimeTutor> {

    /**
     * 自定义分页
     *
     * @param page
     * @param parttimeTutor
     * @return
     */
    IPage<ParttimeTutorVO> selectParttimeTutorPage(IPage<ParttimeTutorVO> page, ParttimeTutorDTO parttimeTutor);

    /**
     * 保存或更新记录
     *
     * @param dto
     * @param user
     * @return
     */
    boolean saveOrUpdateParttimeTutor(ParttimeTutorDTO dto, BladeUser user);

    /**
     * 根据记录id获取记录详情
     *
     * @param id
     * @return
     */
    ParttimeTutorVO getOneDetailById(Long id);
}
