package com.renvador.social.inter;

/**
 * Share payload; the TapTap provider reads title, description and thumb as a file path.
 */
public class ShareObject {
    public String title;//标题
    public String description;//描述
    public String webUrl;//网页地址
    public String videoUrl;//视频地址
    public String thumb;//缩略图
}
